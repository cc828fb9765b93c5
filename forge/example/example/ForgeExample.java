// The host's part for the Forge 1.20.1 build: a small world, the mod started, a server with a player, JEI run, Delete pressed, undo.
package example;

import com.cyleria.reliable_recipes.ReliableRecipesMod;
import com.cyleria.reliable_recipes.compat.jei.ReliableRecipesJeiPlugin;
import com.cyleria.reliable_recipes.mixin.jei.KeyboardHandlerJeiMixin;
import com.mojang.brigadier.CommandDispatcher;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.standin.JeiRuntime;
import mezz.jei.standin.RecipesScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import org.lwjgl.glfw.GLFW;
import standin.Mixins;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Builds a tiny world in memory and walks the mod through startup, a server with one player, a JEI
 * run, a Delete key press over a recipe and the undo command, printing the state after each step.
 * The static fields register items and potions when the class loads, so every method here can rely
 * on them.
 */
public class ForgeExample {
    /**
     * The component names double as method names: the generated accessors m_6423_ and m_7527_ are
     * what serverRecipes and newJei call.
     */
    public record Crafting(ResourceLocation m_6423_, List<Ingredient> m_7527_, ItemStack result) implements Recipe<Object> {
        /**
         * Each call returns a new RecipeType instance, all keyed minecraft:crafting.
         */
        public net.minecraft.world.item.crafting.RecipeType<?> m_6671_() {
            return new net.minecraft.world.item.crafting.RecipeType<>("minecraft:crafting");
        }

        /**
         * Returns the stored result itself rather than a copy, whatever access is passed.
         */
        public ItemStack m_8043_(RegistryAccess access) {
            return result;
        }
    }

    /**
     * Registered in declaration order under the minecraft namespace; only iron_sword (250) and
     * elytra (432) get a nonzero maxDamage.
     */
    public static final Item OAK_PLANKS = item("oak_planks", 0), OAK_LOG = item("oak_log", 0), STICK = item("stick", 0),
            OAK_SLAB = item("oak_slab", 0), DIRT = item("dirt", 0), GRAVEL = item("gravel", 0), COARSE_DIRT = item("coarse_dirt", 0),
            IRON_INGOT = item("iron_ingot", 0), DIAMOND = item("diamond", 0), IRON_SWORD = item("iron_sword", 250),
            ELYTRA = item("elytra", 432), PHANTOM_MEMBRANE = item("phantom_membrane", 0), SUGAR = item("sugar", 0);
    /**
     * The one-argument ResourceLocation puts water and awkward in the minecraft namespace, the
     * form the brewing config's potion ids use.
     */
    public static final Potion WATER = Registry.register(BuiltInRegistries.POTION, new ResourceLocation("water"), new Potion());
    public static final Potion AWKWARD = Registry.register(BuiltInRegistries.POTION, new ResourceLocation("awkward"), new Potion());
    public static final RecipeType<Crafting> CRAFTING = new RecipeType<>(new ResourceLocation("minecraft", "crafting"), Crafting.class);
    /**
     * Declared after the items so they are already registered; each id is minecraft:<path>, e.g.
     * stick gives 4 sticks from two separate planks ingredients.
     */
    public static final List<Recipe<?>> RECIPES = List.of(
            crafting("stick", new ItemStack(STICK, 4), OAK_PLANKS, OAK_PLANKS),
            crafting("oak_planks", new ItemStack(OAK_PLANKS, 4), OAK_LOG),
            crafting("oak_slab", new ItemStack(OAK_SLAB, 6), OAK_PLANKS, OAK_PLANKS, OAK_PLANKS),
            crafting("coarse_dirt", new ItemStack(COARSE_DIRT, 4), DIRT, GRAVEL),
            crafting("iron_sword", new ItemStack(IRON_SWORD), IRON_INGOT, IRON_INGOT, STICK));
    /**
     * Filled through the RegisterCommandsEvent in startMod and executed by main for the undo
     * command.
     */
    public static final CommandDispatcher<CommandSourceStack> COMMANDS = new CommandDispatcher<>();

    static Item item(String path, int maxDamage) {
        return Registry.register(BuiltInRegistries.ITEM, new ResourceLocation("minecraft", path), new Item(maxDamage));
    }

    /**
     * Adds one Ingredient per argument in order, so a repeated item becomes repeated ingredients
     * rather than a count.
     */
    static Crafting crafting(String path, ItemStack result, Item... ingredients) {
        List<Ingredient> list = new ArrayList<>();
        for (Item ingredient : ingredients) list.add(Ingredient.m_43929_(ingredient));
        return new Crafting(new ResourceLocation("minecraft", path), list, result);
    }

    /** Constructs the mod and runs the loading events, as Forge does. */
    public static void startMod() {
        // Constructed before the events are posted, so any listener the constructor registers sees
        // common setup and command registration.
        new ReliableRecipesMod();
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLCommonSetupEvent());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(COMMANDS));
        // The empty body makes an anonymous subclass; it is registered before pressDelete sends
        // any key.
        Mixins.register(new KeyboardHandlerJeiMixin() {
        });
    }

    /** A server with the world's recipes and tags and one player, started. */
    public static MinecraftServer startServer(int permissionLevel) {
        // Cleared first so a second call keeps no tags from an earlier one.
        BuiltInRegistries.ITEM.getTags().clear();
        // Each of the three tags holds exactly one item; LinkedHashSet keeps insertion order when
        // the tags are printed.
        BuiltInRegistries.ITEM.getTags().put(new ResourceLocation("minecraft:planks"), new LinkedHashSet<>(List.of(OAK_PLANKS)));
        BuiltInRegistries.ITEM.getTags().put(new ResourceLocation("minecraft:logs"), new LinkedHashSet<>(List.of(OAK_LOG)));
        BuiltInRegistries.ITEM.getTags().put(new ResourceLocation("c:ingots"), new LinkedHashSet<>(List.of(IRON_INGOT)));
        MinecraftServer server = new MinecraftServer();
        // Recipes and the player are in place before ServerStartedEvent is posted, so its
        // listeners see all five recipes.
        server.m_129894_().m_44024_(RECIPES);
        ServerPlayer player = new ServerPlayer(permissionLevel);
        server.m_6846_().m_11314_().add(player);
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        Minecraft mc = Minecraft.getInstance();
        // The client gets a player with the same permission level and a connection carrying the
        // server player and a copy of the network channels registered at this moment.
        mc.player = new LocalPlayer(permissionLevel);
        mc.connection = new ClientPacketListener(new Connection(player, Set.copyOf(NetworkRegistry.CHANNELS)));
        return server;
    }

    /** A JEI runtime with the world's crafting recipes and two vanilla anvil repairs. */
    public static JeiRuntime newJei() {
        JeiRuntime runtime = new JeiRuntime();
        // Recipe ids come from m_6423_; the slot function makes one INPUT slot per ingredient,
        // listing its m_43908_ stacks, then one OUTPUT slot, so stick shows as three slots.
        runtime.addCategory(new JeiRuntime.Category<>(CRAFTING, Crafting::m_6423_, r -> {
            List<JeiRuntime.Slot> slots = new ArrayList<>();
            r.m_7527_().forEach(i -> slots.add(new JeiRuntime.Slot(mezz.jei.api.recipe.RecipeIngredientRole.INPUT, List.of(i.m_43908_()))));
            slots.add(new JeiRuntime.Slot(mezz.jei.api.recipe.RecipeIngredientRole.OUTPUT, List.of(r.result())));
            return slots;
        }, new ArrayList<>(RECIPES.stream().map(r -> (Crafting) r).toList())));
        // Both entries put the damaged item on the left and the repair material on the right, with
        // ids under minecraft:anvil/.
        runtime.addRecipes(RecipeTypes.ANVIL, List.of(
                runtime.createAnvilRecipe(damaged(IRON_SWORD), List.of(new ItemStack(IRON_INGOT)), List.of(new ItemStack(IRON_SWORD)), new ResourceLocation("minecraft", "anvil/iron_sword")),
                runtime.createAnvilRecipe(damaged(ELYTRA), List.of(new ItemStack(PHANTOM_MEMBRANE)), List.of(new ItemStack(ELYTRA)), new ResourceLocation("minecraft", "anvil/elytra"))));
        return runtime;
    }

    /** Runs the plugin as JEI does: recipes registered, the runtime handed over, the scheduled task run. */
    public static JeiRuntime runPlugin(ReliableRecipesJeiPlugin plugin, JeiRuntime runtime) {
        plugin.registerRecipes(runtime);
        plugin.onRuntimeAvailable(runtime);
        Minecraft.getInstance().runTasks();
        return runtime;
    }

    static ItemStack damaged(Item item) {
        ItemStack stack = new ItemStack(item);
        // If m_41776_ gives 250 the stack gets 125, and 432 gives 216; integer division drops any
        // remainder.
        stack.m_41721_(stack.m_41776_() / 2);
        return stack;
    }

    /** Opens JEI's recipes screen on the category, points at the recipe and presses Delete. */
    public static <T> void pressDelete(JeiRuntime runtime, RecipeType<T> type, ResourceLocation id) {
        // The screen is made current before the key press so the keyboard handler acts on it.
        RecipesScreen screen = new RecipesScreen(runtime, type);
        Minecraft.getInstance().setScreen(screen);
        // A recipe that cannot be hovered only prints a note; Delete is still pressed.
        if (!screen.hover(id)) System.out.println("  (" + id + " is not on the screen)");
        // Window handle 1, the Delete key, scancode 0, a press action and no modifiers.
        Minecraft.getInstance().keyboardHandler.keyPress(1L, GLFW.GLFW_KEY_DELETE, 0, GLFW.GLFW_PRESS, 0);
    }

    static <T> String jei(JeiRuntime runtime, RecipeType<T> type) {
        JeiRuntime.Category<T> category = runtime.category(type);
        // Both labels are ten characters wide so the ids line up; each line also prints the
        // recipe's slots.
        return category.recipes().stream().map(r -> (runtime.isHidden(r) ? "  hidden  " : "  shown   ") + category.getRegistryName(r) + " " + category.slots().apply(r))
                .collect(Collectors.joining("\n"));
    }

    static String serverRecipes(MinecraftServer server) {
        // Joins with commas the ids of every recipe the server's manager holds, in its order.
        return server.m_129894_().m_44051_().stream().map(r -> r.m_6423_().toString()).collect(Collectors.joining(", "));
    }

    static String rulesFile() throws Exception {
        Path rules = Path.of("config/reliable_recipes_rules.json");
        // Prints (no file) rather than failing when no rules file has been written yet.
        return Files.exists(rules) ? Files.readString(rules) : "(no file)";
    }

    public static void main(String[] args) throws Exception {
        // The first argument picks the recipe to delete; with none, minecraft:stick is used.
        ResourceLocation target = new ResourceLocation(args.length > 0 ? args[0] : "minecraft:stick");
        System.out.println("== Start: config from " + Path.of("config").toAbsolutePath());
        startMod();
        // Permission level 4 goes to both players, the same level the undo command source uses
        // below.
        MinecraftServer server = startServer(4);
        System.out.println("Server recipes after start: " + serverRecipes(server));
        System.out.println("Item tags on the server: " + BuiltInRegistries.ITEM.getTags());
        // Posting the client-side tags update between two prints shows any change made to the item
        // tags once the client receives them.
        MinecraftForge.EVENT_BUS.post(new TagsUpdatedEvent(TagsUpdatedEvent.UpdateCause.CLIENT_PACKET_RECEIVED));
        System.out.println("Item tags after the client got them: " + BuiltInRegistries.ITEM.getTags());

        System.out.println("== JEI");
        ReliableRecipesJeiPlugin plugin = new ReliableRecipesJeiPlugin();
        JeiRuntime runtime = runPlugin(plugin, newJei());
        // Prints every recipe of the crafting, brewing and anvil categories with its hidden or
        // shown state.
        for (RecipeType<?> type : List.of(CRAFTING, RecipeTypes.BREWING, RecipeTypes.ANVIL)) {
            System.out.println(type.getUid() + ":\n" + jei(runtime, type));
        }

        System.out.println("== Delete over " + target);
        // Delete goes to the target in the crafting category; the prints below show the chat,
        // whether the screen stayed open, how often vanilla saw the key, the server recipes, the
        // rules file and JEI's state.
        pressDelete(runtime, CRAFTING, target);
        LocalPlayer player = Minecraft.getInstance().player;
        System.out.println("Chat: " + player.chat);
        System.out.println("Screen open: " + (Minecraft.getInstance().screen != null) + ", key passed to vanilla: " + Minecraft.getInstance().keyboardHandler.vanillaHandled + " time(s)");
        System.out.println("Server recipes: " + serverRecipes(server));
        System.out.println("Rules file: " + rulesFile());
        System.out.println(jei(runtime, CRAFTING));

        System.out.println("== /reliable_recipes undo");
        CommandSourceStack source = new CommandSourceStack(server, 4);
        // Runs undo with a level 4 source, then prints its feedback and the same state again for
        // comparison with the delete step.
        COMMANDS.execute("reliable_recipes undo", source);
        System.out.println("Feedback: " + source.feedback);
        System.out.println("Server recipes: " + serverRecipes(server));
        System.out.println("Rules file: " + rulesFile());
        System.out.println(jei(runtime, CRAFTING));
    }
}
