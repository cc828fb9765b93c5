// The host's part for the Fabric 1.20.1 JEI build: a small world, the plugin found through fabric.mod.json and run as JEI would.
package example;

import com.cyleria.reliable_recipes.compat.jei.ReliableRecipesJeiPlugin;
import com.google.gson.JsonParser;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.standin.JeiRuntime;
import net.minecraft.*;

import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Collectors;

import static mezz.jei.api.recipe.RecipeIngredientRole.*;

public class FabricJeiExample {
    /**
     * A crafting recipe as this example's category holds it: its id plus its slots, each slot a
     * role with the stacks shown in it.
     */
    public record Crafting(class_2960 id, List<JeiRuntime.Slot> slots) {
    }

    /**
     * item's second argument, named maxDamage, is nonzero only for the sword and the elytra, the
     * two items that get anvil recipes below.
     */
    public static final class_1792 OAK_PLANKS = item("oak_planks", 0), STICK = item("stick", 0), DIRT = item("dirt", 0),
            GRAVEL = item("gravel", 0), IRON_INGOT = item("iron_ingot", 0), DIAMOND = item("diamond", 0),
            IRON_SWORD = item("iron_sword", 250), ELYTRA = item("elytra", 432), SUGAR = item("sugar", 0);
    /**
     * Registers a new class_1842 under minecraft:awkward when the class loads, so that id already
     * exists before the plugin runs.
     */
    public static final class_1842 AWKWARD = class_2378.method_10230(class_7923.field_41179, new class_2960("minecraft:awkward"), new class_1842());
    /**
     * Pairs the id minecraft:crafting with the Crafting class; the category added in runJei is
     * keyed by this type.
     */
    public static final RecipeType<Crafting> CRAFTING = new RecipeType<>(new class_2960("minecraft:crafting"), Crafting.class);

    /**
     * Registers the item under the minecraft namespace and returns it, so the constants above hold
     * the registered items.
     */
    static class_1792 item(String path, int maxDamage) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960("minecraft", path), new class_1792(maxDamage));
    }

    static JeiRuntime.Slot slot(mezz.jei.api.recipe.RecipeIngredientRole role, class_1792 item) {
        return new JeiRuntime.Slot(role, List.of(new class_1799(item)));
    }

    /** The plugin that fabric.mod.json names under the jei_mod_plugin entrypoint, made as the loader makes it. */
    public static IModPlugin plugin() throws Exception {
        // Reads fabric.mod.json from the classpath root; getResourceAsStream gives null when it is
        // absent.
        var mod = JsonParser.parseReader(new InputStreamReader(FabricJeiExample.class.getResourceAsStream("/fabric.mod.json"))).getAsJsonObject();
        // Only the first class name in the jei_mod_plugin array is used.
        String name = mod.getAsJsonObject("entrypoints").getAsJsonArray("jei_mod_plugin").get(0).getAsString();
        // The named class needs a public no-argument constructor and must implement IModPlugin, or
        // this call or the cast throws.
        return (IModPlugin) Class.forName(name).getConstructor().newInstance();
    }

    /** A JEI runtime with crafting recipes and two vanilla anvil repairs, the plugin run as JEI does. */
    public static JeiRuntime runJei(IModPlugin plugin) {
        JeiRuntime runtime = new JeiRuntime();
        // Three recipes. coarse_dirt lists gravel as both an input and an output, and the iron
        // sword is an output here and the base item of an anvil repair below.
        runtime.addCategory(new JeiRuntime.Category<>(CRAFTING, Crafting::id, Crafting::slots, new ArrayList<>(List.of(
                new Crafting(new class_2960("minecraft:stick"), List.of(slot(INPUT, OAK_PLANKS), slot(OUTPUT, STICK))),
                new Crafting(new class_2960("minecraft:coarse_dirt"), List.of(slot(INPUT, DIRT), slot(INPUT, GRAVEL), slot(OUTPUT, GRAVEL))),
                new Crafting(new class_2960("minecraft:iron_sword"), List.of(slot(INPUT, IRON_INGOT), slot(INPUT, STICK), slot(OUTPUT, IRON_SWORD)))))));
        // Two anvil repairs: the iron sword with an iron ingot, and the elytra with a stick.
        runtime.addRecipes(RecipeTypes.ANVIL, List.of(
                runtime.createAnvilRecipe(new class_1799(IRON_SWORD), List.of(new class_1799(IRON_INGOT)), List.of(new class_1799(IRON_SWORD)), new class_2960("minecraft:anvil/iron_sword")),
                runtime.createAnvilRecipe(new class_1799(ELYTRA), List.of(new class_1799(STICK)), List.of(new class_1799(ELYTRA)), new class_2960("minecraft:anvil/elytra"))));
        // Same order JEI uses: recipes are registered first, then the runtime is handed over.
        plugin.registerRecipes(runtime);
        plugin.onRuntimeAvailable(runtime);
        // onRuntimeAvailable only queues its filtering as a client task, so the queued tasks run
        // here; otherwise jei() would show nothing hidden yet.
        class_310.method_1551().runTasks();
        return runtime;
    }

    static String jei(JeiRuntime runtime) {
        // One line per recipe of every category: hidden or shown, then its id and slots. The cast
        // to Object lets the typed getters be called on each recipe.
        return runtime.createRecipeCategoryLookup().get().map(c -> (JeiRuntime.Category<Object>) c)
                .flatMap(c -> c.recipes().stream().map(r -> (runtime.isHidden(r) ? "  hidden  " : "  shown   ") + c.getRegistryName(r) + " " + c.slots().apply(r)))
                .collect(Collectors.joining("\n"));
    }

    /** Arguments: the recipe to hide by id, then the recipe ids the server holds (the client then has a connection). */
    public static void main(String[] args) throws Exception {
        System.out.println("== Config from " + Path.of("config").toAbsolutePath());
        if (args.length > 1) {
            // Recipe ids from the second argument onward form the set the server holds. The
            // plugin's config rules leave alone any id that this connection still reports.
            class_310.method_1551().connection = new class_634(new class_1863(Arrays.stream(args).skip(1).map(class_2960::new).collect(Collectors.toSet())));
            System.out.println("Connected; the server holds " + Arrays.toString(Arrays.copyOfRange(args, 1, args.length)));
        }
        IModPlugin plugin = plugin();
        System.out.println("Plugin from fabric.mod.json: " + plugin.getClass().getName() + " (" + plugin.getPluginUid() + ")");
        JeiRuntime runtime = runJei(plugin);
        System.out.println("== JEI after the plugin ran\n" + jei(runtime));
        // With no arguments the stick recipe is the one hidden.
        class_2960 deleted = new class_2960(args.length > 0 ? args[0] : "minecraft:stick");
        // Prints the stack returned, which is the first non-empty output of the hidden recipe or
        // an empty stack, followed by the listing with that recipe hidden.
        System.out.println("== hideDeletedRecipe(" + deleted + ") returned " + ReliableRecipesJeiPlugin.hideDeletedRecipe(deleted) + "\n" + jei(runtime));
        ReliableRecipesJeiPlugin.restoreDeletedRecipe(deleted);
        // After restoring, the listing should match the one printed before the hide.
        System.out.println("== restoreDeletedRecipe(" + deleted + ")\n" + jei(runtime));
    }
}
