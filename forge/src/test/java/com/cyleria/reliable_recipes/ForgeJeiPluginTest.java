/*
 * Runs the JEI plugin against a JeiRuntime from newJei, with the mod config and the rule list set
 * through config, whose second argument is a JSON array of rules. The tests cover registering
 * brewing and anvil recipes, hiding by rules, hidden items and repair settings, re-hiding after
 * refresh, hiding and restoring single deleted recipes until the runtime goes, and which recipes
 * in other categories get hidden. Items, categories and the hidden helper come from ForgeTests and
 * ForgeExample.
 */
package com.cyleria.reliable_recipes;

import com.cyleria.reliable_recipes.compat.jei.ReliableRecipesJeiPlugin;
import example.ForgeExample;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.standin.JeiRuntime;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Set;

import static com.cyleria.reliable_recipes.ForgeTests.*;
import static example.ForgeExample.*;
import static org.junit.jupiter.api.Assertions.*;

class ForgeJeiPluginTest {
    /**
     * Hides dirt, blocks elytra repair, gives the iron sword and the stick diamond as repair
     * material, and has one brewing entry with two known potions and one unknown one.
     */
    static final String CONFIG = "{\"hiddenItems\":[\"minecraft:dirt\"],\"repairBlockedItems\":[\"minecraft:elytra\"],"
            + "\"repairMaterials\":{\"minecraft:iron_sword\":[\"minecraft:diamond\"],\"minecraft:stick\":[\"minecraft:diamond\"]},"
            + "\"brewing\":[{\"input\":{\"items\":[\"minecraft:potion\"],\"potions\":[\"minecraft:water\",\"minecraft:awkward\",\"minecraft:missing\"]},"
            + "\"reagent\":[\"minecraft:sugar\"],\"output\":\"minecraft:diamond\"}]}";
    final ReliableRecipesJeiPlugin plugin = new ReliableRecipesJeiPlugin();

    @Test
    void registersBrewingAndAnvilRepairRecipes() throws Exception {
        config(CONFIG, "[]");
        JeiRuntime runtime = newJei();
        plugin.registerRecipes(runtime);

        JeiRuntime.Category<Object> brewing = (JeiRuntime.Category<Object>) (Object) runtime.category(RecipeTypes.BREWING);
        // The single brewing entry becomes one recipe per known potion, numbered from 0;
        // minecraft:missing adds none.
        assertEquals(List.of("reliable_recipes:brewing/diamond_0", "reliable_recipes:brewing/diamond_1"),
                brewing.recipes().stream().map(r -> brewing.getRegistryName(r).toString()).toList());
        // Slot 0 of the second recipe holds the input with the awkward potion, and slot 1 holds
        // the reagent.
        List<JeiRuntime.Slot> slots = brewing.slots().apply(brewing.recipes().get(1));
        assertSame(AWKWARD, slots.get(0).stacks().get(0).potion);
        assertSame(Items.f_42589_, slots.get(0).stacks().get(0).m_41720_());
        assertSame(SUGAR, slots.get(1).stacks().get(0).m_41720_());

        List<mezz.jei.api.recipe.vanilla.IJeiAnvilRecipe> anvil = runtime.category(RecipeTypes.ANVIL).recipes();
        assertEquals(3, anvil.size(), "two vanilla repairs and the iron sword's");
        assertEquals(250, anvil.get(2).getLeftInputs().get(0).m_41773_());
        // The iron sword's repair takes diamond, while the stick's material adds no recipe, as the
        // count of 3 shows.
        assertSame(DIAMOND, anvil.get(2).getRightInputs().get(0).m_41720_());
        assertEquals(188, anvil.get(2).getOutputs().get(0).m_41773_());
    }

    @Test
    void hidesByRulesHiddenItemsAndRepairSettingsThenRefreshes() throws Exception {
        // One rule removes by recipe id and one by output.
        config(CONFIG, "[{\"action\":\"remove\",\"id\":\"minecraft:oak_slab\"},{\"action\":\"remove\",\"output\":\"minecraft:stick\"}]");
        JeiRuntime runtime = newJei();
        runtime.addCategory(category("mod:machine", new R("mod:to_dirt", in(GRAVEL), out(DIRT)),
                new R("mod:dirt_and_log", in(GRAVEL), out(DIRT, OAK_LOG))));
        runPlugin(plugin, runtime);
        // oak_slab and stick come from the rules, and the dirt-producing recipes from hiddenItems;
        // mod:dirt_and_log, which also outputs an oak log, stays shown. Both anvil entries come
        // from the repair settings.
        assertEquals(Set.of("minecraft:oak_slab", "minecraft:stick", "minecraft:coarse_dirt", "mod:to_dirt",
                "minecraft:anvil/iron_sword", "minecraft:anvil/elytra"), hidden(runtime));

        config(CONFIG, "[{\"action\":\"remove\",\"id\":\"minecraft:iron_sword\"}]");
        // refresh rereads the config: oak_slab and stick become visible again and iron_sword is
        // hidden.
        ReliableRecipesJeiPlugin.refresh();
        assertEquals(Set.of("minecraft:iron_sword", "minecraft:coarse_dirt", "mod:to_dirt",
                "minecraft:anvil/iron_sword", "minecraft:anvil/elytra"), hidden(runtime));
    }

    @Test
    void hidesAndRestoresDeletedRecipesUntilTheRuntimeGoes() throws Exception {
        config("{}", "[]");
        JeiRuntime runtime = newJei();
        R machineStick = new R("minecraft:stick", in(GRAVEL), out(DIRT));
        runtime.addCategory(category("mod:machine", machineStick));
        runPlugin(plugin, runtime);
        ResourceLocation stick = new ResourceLocation("minecraft:stick");

        // Hiding gives back an icon stack for the id, and an empty stack when no recipe has that
        // id.
        ItemStack icon = ReliableRecipesJeiPlugin.hideDeletedRecipe(stick);
        assertSame(STICK, icon.m_41720_());
        assertEquals(Set.of("minecraft:stick"), hidden(runtime));
        // Every recipe with the id is hidden, in the vanilla recipes and in the machine category
        // alike.
        assertTrue(runtime.isHidden(RECIPES.get(0)) && runtime.isHidden(machineStick));
        ReliableRecipesJeiPlugin.restoreDeletedRecipe(stick);
        assertEquals(Set.of(), hidden(runtime));
        assertTrue(ReliableRecipesJeiPlugin.hideDeletedRecipe(new ResourceLocation("mod:unknown")).m_41619_());

        // Once the runtime is unavailable, hiding gives an empty stack and refresh leaves the old
        // runtime untouched, even with a rule that removes everything.
        plugin.onRuntimeUnavailable();
        assertTrue(ReliableRecipesJeiPlugin.hideDeletedRecipe(stick).m_41619_());
        config("{}", "[{\"action\":\"remove\",\"id\":\"*\"}]");
        ReliableRecipesJeiPlugin.refresh();
        assertEquals(Set.of(), hidden(runtime));
    }

    @Test
    void hidingBranches() throws Exception {
        config(CONFIG, "[]");
        JeiRuntime runtime = newJei();
        // This anvil recipe has an elytra as its left input but isn't in the hidden set.
        runtime.addRecipes(RecipeTypes.ANVIL, List.of(runtime.createAnvilRecipe(new ItemStack(ELYTRA),
                List.of(new ItemStack(Items.f_42690_)), List.of(new ItemStack(ELYTRA)), new ResourceLocation("mod:anvil/book"))));
        runtime.addCategory(category("mod:machine", new R("mod:returned", in(STICK), out(STICK, DIRT)),
                new R("mod:kept", in(DIRT, GRAVEL), out(STICK))));
        // A recipe with an empty input slot stays shown.
        runtime.addCategory(category("mod:repair", new R("mod:empty_slot",
                new JeiRuntime.Slot(RecipeIngredientRole.INPUT, List.of(ItemStack.f_41583_)), in(IRON_INGOT), out(IRON_SWORD))));
        // Of the two grindstone recipes, only the one with two elytra inputs ends up hidden.
        runtime.addCategory(category("minecraft:grindstone", new R("mod:grind_one", in(ELYTRA), out(PHANTOM_MEMBRANE)),
                new R("mod:grind_two", in(ELYTRA), in(ELYTRA), out(ELYTRA))));
        runPlugin(plugin, runtime);
        assertEquals(Set.of("mod:returned", "mod:grind_two", "minecraft:coarse_dirt", "minecraft:anvil/iron_sword",
                "minecraft:anvil/elytra"), hidden(runtime));
    }
}
