// The host's part for the NeoForge 1.21.11 build: a small world, the mod started on its bus, JEI run with neoforge-common's plugin, Delete pressed.
package example;

import com.cyleria.reliable_recipes.ReliableRecipesNeoForge;
import com.cyleria.reliable_recipes.compat.jei.ReliableRecipesJeiPlugin;
import com.cyleria.reliable_recipes.mixin.jei.KeyboardHandlerJeiMixin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.standin.JeiRuntime;
import mezz.jei.standin.RecipesScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.Potion;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.lwjgl.glfw.GLFW;
import standin.Mixins;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * main runs the steps in a required order: startMod registers the mod, join gives the client a
 * player and a connection, runJei loads recipes through the plugin, and pressDelete acts on that
 * runtime. Each step uses state set by the ones before it.
 */
public class NeoForgeExample {
    public record Crafting(Identifier id, List<Item> inputs, ItemStack result) {
        /**
         * Adds one input slot per listed item, repeats included, then the output slot last. For
         * the stick recipe that gives two oak plank inputs followed by a stack of four sticks.
         */
        List<JeiRuntime.Slot> slots() {
            List<JeiRuntime.Slot> slots = new ArrayList<>();
            inputs.forEach(i -> slots.add(new JeiRuntime.Slot(RecipeIngredientRole.INPUT, List.of(new ItemStack(i)))));
            slots.add(new JeiRuntime.Slot(RecipeIngredientRole.OUTPUT, List.of(result)));
            return slots;
        }
    }

    /**
     * Registered under the minecraft namespace while the class initialises, so ids such as
     * minecraft:stick given in args or config refer to these items.
     */
    public static final Item OAK_PLANKS = item("oak_planks"), STICK = item("stick"), DIRT = item("dirt"), GRAVEL = item("gravel"),
            COARSE_DIRT = item("coarse_dirt"), IRON_INGOT = item("iron_ingot"), DIAMOND = item("diamond"), IRON_SWORD = item("iron_sword"),
            ELYTRA = item("elytra"), PHANTOM_MEMBRANE = item("phantom_membrane"), SUGAR = item("sugar");
    public static final Potion AWKWARD = Registry.register(BuiltInRegistries.POTION, Identifier.withDefaultNamespace("awkward"), new Potion());
    public static final IRecipeType<Crafting> CRAFTING = new IRecipeType<>(Identifier.withDefaultNamespace("crafting"), Crafting.class);
    /**
     * The mod's event bus; startMod gives it to the mod and then posts the registry and payload
     * events on it.
     */
    public static final IEventBus MOD_BUS = BusBuilder.builder().build();

    static Item item(String path) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(path), new Item());
    }

    static Crafting crafting(String path, ItemStack result, Item... inputs) {
        return new Crafting(Identifier.withDefaultNamespace(path), List.of(inputs), result);
    }

    /** Constructs the mod with its bus and posts the registry and payload events, as NeoForge does. */
    public static void startMod() {
        // Must run before the posts below, because an event posted on a bus reaches only the
        // listeners already registered on it.
        new ReliableRecipesNeoForge(MOD_BUS);
        MOD_BUS.post(new RegisterEvent(Registries.RECIPE_SERIALIZER, BuiltInRegistries.RECIPE_SERIALIZER));
        MOD_BUS.post(new RegisterEvent(Registries.RECIPE_TYPE, BuiltInRegistries.RECIPE_TYPE));
        MOD_BUS.post(new RegisterPayloadHandlersEvent());
        Mixins.register(new KeyboardHandlerJeiMixin() {
        });
    }

    /** The client joins a server that has this mod's channels, both players with the given permission level. */
    public static void join(int permissionLevel) {
        Minecraft.getInstance().player = new LocalPlayer(new PermissionSet(permissionLevel));
        // Set.copyOf snapshots the registered channels at join time, so channels added later are
        // not seen by this connection.
        Minecraft.getInstance().connection = new ClientPacketListener(new ServerPlayer(new PermissionSet(permissionLevel)), Set.copyOf(PayloadRegistrar.CHANNELS));
    }

    /** A JEI runtime with crafting recipes and two vanilla anvil repairs, the plugin run as JEI does. */
    public static JeiRuntime runJei() {
        JeiRuntime runtime = new JeiRuntime();
        // Three crafting recipes; the coarse_dirt recipe takes dirt as an input.
        runtime.addCategory(new JeiRuntime.Category<>(CRAFTING, Crafting::id, Crafting::slots, new ArrayList<>(List.of(
                crafting("stick", new ItemStack(STICK, 4), OAK_PLANKS, OAK_PLANKS),
                crafting("coarse_dirt", new ItemStack(COARSE_DIRT, 4), DIRT, GRAVEL),
                crafting("iron_sword", new ItemStack(IRON_SWORD), IRON_INGOT, IRON_INGOT, STICK)))));
        runtime.addRecipes(RecipeTypes.ANVIL, List.of(
                runtime.createAnvilRecipe(new ItemStack(IRON_SWORD), List.of(new ItemStack(IRON_INGOT)), List.of(new ItemStack(IRON_SWORD)), Identifier.parse("anvil/iron_sword")),
                runtime.createAnvilRecipe(new ItemStack(ELYTRA), List.of(new ItemStack(PHANTOM_MEMBRANE)), List.of(new ItemStack(ELYTRA)), Identifier.parse("anvil/elytra"))));
        ReliableRecipesJeiPlugin plugin = new ReliableRecipesJeiPlugin();
        plugin.registerRecipes(runtime);
        plugin.onRuntimeAvailable(runtime);
        // Runs the tasks the plugin queued on the client, so hidden state is settled before the
        // runtime is returned.
        Minecraft.getInstance().runTasks();
        return runtime;
    }

    /** Opens JEI's recipes screen on the crafting category, points at the recipe and presses Delete. */
    public static void pressDelete(JeiRuntime runtime, Identifier id) {
        RecipesScreen screen = new RecipesScreen(runtime, CRAFTING);
        // The screen is made current before the hover and the key press.
        Minecraft.getInstance().setScreen(screen);
        // A recipe that is not on the screen only prints a note; Delete is still pressed
        // afterwards.
        if (!screen.hover(id)) System.out.println("  (" + id + " is not on the screen)");
        // Sends a Delete press for window handle 1, with scancode and modifiers both 0.
        Minecraft.getInstance().keyboardHandler.keyPress(1L, GLFW.GLFW_PRESS, new KeyEvent(GLFW.GLFW_KEY_DELETE, 0, 0));
    }

    static <T> String jei(JeiRuntime runtime, IRecipeType<T> type) {
        JeiRuntime.Category<T> category = runtime.category(type);
        // One line per recipe in category order: its hidden or shown state, its id and its slots.
        return category.recipes().stream().map(r -> (runtime.isHidden(r) ? "  hidden  " : "  shown   ") + category.getIdentifier(r) + " " + category.slots().apply(r))
                .collect(Collectors.joining("\n"));
    }

    public static void main(String[] args) throws Exception {
        // The first argument picks the recipe to delete; without one, minecraft:stick is used.
        Identifier target = Identifier.parse(args.length > 0 ? args[0] : "minecraft:stick");
        System.out.println("== Start: config from " + Path.of("config").toAbsolutePath());
        startMod();
        // Reports whether a serializer and a recipe type now exist under minecraft:brewing, and
        // which payload channels were registered.
        System.out.println("Registered under minecraft:brewing: serializer " + BuiltInRegistries.RECIPE_SERIALIZER.containsKey(Identifier.withDefaultNamespace("brewing"))
                + ", type " + BuiltInRegistries.RECIPE_TYPE.containsKey(Identifier.withDefaultNamespace("brewing")) + "; payload channels " + PayloadRegistrar.CHANNELS);
        // Gives both the client and the server player permission level 4.
        join(4);

        System.out.println("== JEI");
        JeiRuntime runtime = runJei();
        for (IRecipeType<?> type : List.of(CRAFTING, RecipeTypes.BREWING, RecipeTypes.ANVIL)) {
            System.out.println(type.getUid() + ":\n" + jei(runtime, type));
        }

        System.out.println("== Delete over " + target);
        pressDelete(runtime, target);
        Minecraft mc = Minecraft.getInstance();
        System.out.println("Chat: " + mc.player.chat());
        // Shows whether a screen is still open and how many times the key reached vanilla
        // handling.
        System.out.println("Screen open: " + (mc.screen != null) + ", key passed to vanilla: " + mc.keyboardHandler.vanillaHandled + " time(s)");
        Path rules = Path.of("config/reliable_recipes_rules.json");
        // Prints the rules file as it stands after the key press, or a note when the file does not
        // exist.
        System.out.println("Rules file: " + (Files.exists(rules) ? Files.readString(rules) : "(no file)"));
        System.out.println(jei(runtime, CRAFTING));
    }
}
