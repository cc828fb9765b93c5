/*
 * Tests the NeoForge mod, started once by startMod. It covers brewing registration, the delete key
 * inside JEI's recipe screen, and each refusal message. NeoForgeExample supplies join, runJei,
 * pressDelete and the CRAFTING, STICK and Crafting fixtures. All tests share that one mod and the
 * config folder, so each test writes its own settings and an empty rule list before acting.
 */
package com.cyleria.reliable_recipes;

import com.cyleria.reliable_recipes.config.ModConfig;
import com.cyleria.reliable_recipes.recipe.BrewingRecipe;
import mezz.jei.standin.JeiRuntime;
import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import static example.NeoForgeExample.*;
import static org.junit.jupiter.api.Assertions.*;

class NeoForgeBuildTest {
    static final Path RULES = Path.of("config/reliable_recipes_rules.json");

    @BeforeAll
    static void start() {
        startMod();
    }

    /**
     * Writes the settings, resets the rules to an empty array, then reloads ModConfig so the new
     * devMode holds for the next key press.
     */
    static void config(String config) throws Exception {
        Files.createDirectories(RULES.getParent());
        Files.writeString(Path.of("config/reliable_recipes.json"), config);
        Files.writeString(RULES, "[]");
        ModConfig.load();
    }

    @Test
    void startRegistersBrewingSerializerAndTypeOnlyWhereFree() {
        Identifier brewing = Identifier.withDefaultNamespace("brewing");
        assertEquals(brewing, BuiltInRegistries.RECIPE_SERIALIZER.getKey(BrewingRecipe.SERIALIZER));
        assertEquals(brewing, BuiltInRegistries.RECIPE_TYPE.getKey(BrewingRecipe.TYPE));
        // Posting the recipe-type register event again with a separate registry must leave brewing
        // out of it.
        Registry<RecipeType<?>> other = new Registry<>();
        MOD_BUS.post(new RegisterEvent(Registries.RECIPE_TYPE, other));
        assertFalse(other.containsKey(brewing));
    }

    @Test
    void deleteKeyHidesTheRecipeAndRecordsIt() throws Exception {
        config("{\"devMode\":true}");
        join(2);
        JeiRuntime runtime = runJei();
        Object stick = runtime.category(CRAFTING).recipes().get(0);
        Minecraft mc = Minecraft.getInstance();
        // An unchanged vanilla counter shows that the delete press was consumed and never reached
        // vanilla key handling.
        int vanilla = mc.keyboardHandler.vanillaHandled;
        pressDelete(runtime, Identifier.parse("minecraft:stick"));
        assertTrue(runtime.isHidden(stick));
        assertTrue(Files.readString(RULES).contains("\"minecraft:stick\""));
        assertNull(mc.screen);
        assertEquals(vanilla, mc.keyboardHandler.vanillaHandled);
        // A delete that was sent leaves no chat message.
        assertEquals(List.of(), mc.player.chat());

        String[][] forms = {{"jei:/minecraft/stone", "minecraft:stone"}, {"jei:minecraft/stone", "minecraft:stone"},
                {"jei:/stone", "jei:/stone"}, {"jei://stone", "jei://stone"}};
        for (String[] form : forms) {
            runtime.category(CRAFTING).recipes().add(new Crafting(Identifier.parse(form[0]), List.of(), new ItemStack(STICK)));
            // The rules are emptied each round, so the contains check sees only this round's
            // write.
            Files.writeString(RULES, "[]");
            pressDelete(runtime, Identifier.parse(form[0]));
            assertTrue(Files.readString(RULES).contains("\"" + form[1] + "\""), form[0]);
        }
    }

    /**
     * A refused press puts the expected message last in chat and passes the key to vanilla, which
     * raises the counter by one. It also leaves the screen open and writes no rule.
     */
    static void assertRefused(JeiRuntime runtime, String message) throws Exception {
        Minecraft mc = Minecraft.getInstance();
        int vanilla = mc.keyboardHandler.vanillaHandled;
        pressDelete(runtime, Identifier.parse("minecraft:stick"));
        assertEquals(message, mc.player.chat().get(mc.player.chat().size() - 1).getString());
        assertEquals(vanilla + 1, mc.keyboardHandler.vanillaHandled);
        assertNotNull(mc.screen);
        assertEquals("[]", Files.readString(RULES));
    }

    @Test
    void deleteKeyRefusalsAndOtherKeysGoOn() throws Exception {
        config("{\"devMode\":false}");
        // join(1) gives a player who fails the game master check. The later join(2) passes that
        // check, so devMode, still false, gives the next refusal.
        join(1);
        JeiRuntime runtime = runJei();
        assertRefused(runtime, "You need game master permission to delete recipes.");
        join(2);
        assertRefused(runtime, "Turn on devMode in config/reliable_recipes.json to delete recipes.");
        config("{\"devMode\":true}");
        Minecraft mc = Minecraft.getInstance();
        // A connection with no channels makes canSendToServer false, which produces the
        // server-missing refusal.
        mc.connection = new ClientPacketListener(mc.connection.player(), Set.of());
        assertRefused(runtime, "The server doesn't have Reliable Recipes, so recipes can't be deleted.");

        join(2);
        int vanilla = mc.keyboardHandler.vanillaHandled;
        // Another key, a repeated Delete and a Delete release each go to vanilla, three handled
        // calls in all, and no rule is written.
        mc.keyboardHandler.keyPress(1L, GLFW.GLFW_PRESS, new KeyEvent(GLFW.GLFW_KEY_A, 0, 0));
        mc.keyboardHandler.keyPress(1L, GLFW.GLFW_REPEAT, new KeyEvent(GLFW.GLFW_KEY_DELETE, 0, 0));
        mc.keyboardHandler.keyPress(1L, GLFW.GLFW_RELEASE, new KeyEvent(GLFW.GLFW_KEY_DELETE, 0, 0));
        assertEquals(vanilla + 3, mc.keyboardHandler.vanillaHandled);
        assertEquals("[]", Files.readString(RULES));
    }
}
