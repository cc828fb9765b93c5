/*
 * Drives the mod through its Forge entry points and checks config loading, channel and command
 * registration, recipe and tag rules on server start and data reload, and tag rules on the client.
 * It also covers the JEI delete key with its undo command and the late recipe filter map. startMod
 * starts the mod once before all tests. Each test then rewrites both config files through config
 * before acting, so the tests share the mod's static state and the files on disk. Results are read
 * back from the server's recipe list, the item tag map, sent packets, chat, command feedback and
 * the rules file.
 */
package com.cyleria.reliable_recipes;

import com.cyleria.reliable_recipes.compat.jei.ReliableRecipesJeiPlugin;
import com.cyleria.reliable_recipes.config.ModConfig;
import com.cyleria.reliable_recipes.network.PacketHandler;
import com.cyleria.reliable_recipes.recipe.LateRecipeFilterMap;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import dev.latvian.mods.kubejs.ScriptRecipes;
import example.ForgeExample;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.standin.JeiRuntime;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundUpdateRecipesPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.network.NetworkRegistry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.cyleria.reliable_recipes.ForgeTests.*;
import static example.ForgeExample.*;
import static org.junit.jupiter.api.Assertions.*;

class ForgeModTest {
    /**
     * Turns devMode on and hides minecraft:dirt; the delete key refuses to work while devMode is
     * off.
     */
    static final String DEV = "{\"devMode\":true,\"hiddenItems\":[\"minecraft:dirt\"]}";
    /**
     * Recorded right after startup, because later tests rewrite the config and change
     * ModConfig.get().devMode.
     */
    static boolean devModeAfterStart;

    @BeforeAll
    static void startMod() throws Exception {
        config("{}", "[]");
        config(DEV, "[]");
        // devMode is forced off in memory after DEV was loaded, so devModeAfterStart is true only
        // if starting the mod reads the config file again.
        ModConfig.get().devMode = false;
        ForgeExample.startMod();
        devModeAfterStart = ModConfig.get().devMode;
    }

    @Test
    void startLoadsConfigRegistersChannelAndCommand() {
        assertTrue(devModeAfterStart);
        assertTrue(NetworkRegistry.CHANNELS.contains(new ResourceLocation("reliable_recipes:main")));
        assertNotNull(PacketHandler.CHANNEL);
        // Permission level 0 is rejected with IllegalArgumentException, while level 2 is let
        // through and, with nothing deleted yet, gets a message prefixed [failure].
        assertThrows(IllegalArgumentException.class, () -> COMMANDS.execute("reliable_recipes undo", new CommandSourceStack(null, 0)));
        CommandSourceStack op = new CommandSourceStack(null, 2);
        COMMANDS.execute("reliable_recipes undo", op);
        assertEquals(List.of("[failure] No recipe deletion to undo."), op.feedback);
    }

    /**
     * Returns one string per recipe in the server's order, and the tests compare it with bare
     * names such as stick, so order matters.
     */
    static List<String> recipes(MinecraftServer server) {
        return server.m_129894_().m_44051_().stream().map(r -> r.m_6423_().m_135815_()).toList();
    }

    static void reloadOn(String thread) throws Exception {
        // The reload runs on a thread with the given name and is joined, so asserts run after it
        // ends.
        Thread reload = new Thread(() -> MinecraftForge.EVENT_BUS.post(new TagsUpdatedEvent(TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD)), thread);
        reload.start();
        reload.join();
    }

    @Test
    void serverStartAndDataReloadApplyRulesAndTags() throws Exception {
        config("{\"tags\":[{\"action\":\"add_to_tag\",\"item\":\"minecraft:oak_*\",\"tag\":\"minecraft:wooden\"}]}",
                "[{\"action\":\"remove\",\"id\":\"minecraft:oak_slab\"}]");
        MinecraftServer server = startServer(4);
        // The oak_slab remove rule drops one recipe, leaving four, which is also the count in the
        // single recipe packet.
        List<String> expected = List.of("stick", "oak_planks", "coarse_dirt", "iron_sword");
        assertEquals(expected, recipes(server));
        // The oak_* pattern in add_to_tag matched all three oak items and created
        // minecraft:wooden.
        assertEquals(Set.of(OAK_PLANKS, OAK_LOG, OAK_SLAB), tag("minecraft:wooden"));
        var sent = server.m_6846_().m_11314_().get(0).f_8906_.sent;
        assertEquals(1, sent.size());
        assertEquals(4, ((ClientboundUpdateRecipesPacket) sent.get(0)).recipes().size());

        // A reload on Server thread keeps the same recipes and sends a second packet, while one on
        // Worker sends nothing.
        reloadOn("Server thread");
        assertEquals(expected, recipes(server));
        assertEquals(2, sent.size());
        reloadOn("Worker");
        assertEquals(2, sent.size());

        // With both files emptied, the next Server thread reload brings oak_slab back, appended
        // after the others.
        config("{}", "[]");
        reloadOn("Server thread");
        assertEquals(List.of("stick", "oak_planks", "coarse_dirt", "iron_sword", "oak_slab"), recipes(server));
    }

    @Test
    void tagRulesApplyWhenTheClientGetsTags() throws Exception {
        config("{\"tags\":[{\"action\":\"remove_all_tags\",\"item\":\"minecraft:oak_log\"},"
                + "{\"action\":\"remove_from_tag\",\"item\":\"minecraft:iron_*\",\"tag\":\"c:*\"},"
                + "{\"action\":\"clear_tag\",\"tag\":\"minecraft:planks\"},"
                + "{\"action\":\"add_to_tag\",\"item\":\"minecraft:*_slab\",\"tag\":\"minecraft:slabs\"}]}", "[]");
        // The item tag map is cleared and refilled so the rules act on known contents.
        Map<ResourceLocation, Set<Item>> tags = net.minecraft.core.registries.BuiltInRegistries.ITEM.getTags();
        tags.clear();
        tags.put(new ResourceLocation("minecraft:logs"), new LinkedHashSet<>(List.of(OAK_LOG, OAK_PLANKS)));
        tags.put(new ResourceLocation("minecraft:burnable"), new LinkedHashSet<>(List.of(OAK_LOG)));
        tags.put(new ResourceLocation("c:ingots"), new LinkedHashSet<>(List.of(IRON_INGOT, DIAMOND)));
        tags.put(new ResourceLocation("minecraft:tools"), new LinkedHashSet<>(List.of(IRON_SWORD)));
        tags.put(new ResourceLocation("minecraft:planks"), new LinkedHashSet<>(List.of(OAK_PLANKS)));
        MinecraftForge.EVENT_BUS.post(new TagsUpdatedEvent(TagsUpdatedEvent.UpdateCause.CLIENT_PACKET_RECEIVED));
        // remove_all_tags strips oak_log from logs and burnable, leaving burnable empty.
        assertEquals(Set.of(OAK_PLANKS), tag("minecraft:logs"));
        assertEquals(Set.of(), tag("minecraft:burnable"));
        // iron_* is removed only from tags matching c:*, so c:ingots keeps diamond and
        // minecraft:tools keeps iron_sword.
        assertEquals(Set.of(DIAMOND), tag("c:ingots"));
        assertEquals(Set.of(IRON_SWORD), tag("minecraft:tools"));
        // clear_tag empties planks, and add_to_tag creates minecraft:slabs with the one matching
        // slab.
        assertEquals(Set.of(), tag("minecraft:planks"));
        assertEquals(Set.of(OAK_SLAB), tag("minecraft:slabs"));
    }

    /**
     * Builds a fresh runtime with one jei:wrapped category holding the given recipes, then runs
     * the plugin against it.
     */
    static JeiRuntime jeiWith(R... wrapped) {
        JeiRuntime runtime = newJei();
        runtime.addCategory(category("jei:wrapped", wrapped));
        return runPlugin(new ReliableRecipesJeiPlugin(), runtime);
    }

    @Test
    void deleteKeyRemovesTheRecipeAndUndoBringsItBack() throws Exception {
        config(DEV, "[]");
        MinecraftServer server = startServer(2);
        // Each pair is a JEI recipe id and the id expected in the rules file: a jei id whose path
        // holds a namespace and path becomes minecraft:stone, with or without a leading slash,
        // while /stone and //stone are written unchanged.
        String[][] forms = {{"jei:/minecraft/stone", "minecraft:stone"}, {"jei:minecraft/stone", "minecraft:stone"},
                {"jei:/stone", "jei:/stone"}, {"jei://stone", "jei://stone"}};
        JeiRuntime runtime = jeiWith(new R(forms[0][0]), new R(forms[1][0]), new R(forms[2][0]), new R(forms[3][0]));
        Minecraft mc = Minecraft.getInstance();
        int vanilla = mc.keyboardHandler.vanillaHandled;

        // A successful delete closes the screen, skips vanilla key handling, removes the server
        // recipe, writes the id to the rules file, hides the JEI recipe and posts no chat.
        pressDelete(runtime, CRAFTING, new ResourceLocation("minecraft:stick"));
        assertNull(mc.screen);
        assertEquals(vanilla, mc.keyboardHandler.vanillaHandled);
        assertFalse(recipes(server).contains("stick"));
        assertTrue(rulesFile().contains("\"minecraft:stick\""));
        assertTrue(runtime.isHidden(RECIPES.get(0)));
        assertEquals(List.of(), mc.player.chat);

        CommandSourceStack op = new CommandSourceStack(server, 2);
        // Undo puts the server recipe back, removes the id from the rules file and unhides the JEI
        // recipe.
        COMMANDS.execute("reliable_recipes undo", op);
        assertEquals(List.of("Restored recipe minecraft:stick."), op.feedback);
        assertTrue(recipes(server).contains("stick"));
        assertFalse(rulesFile().contains("minecraft:stick"));
        assertFalse(runtime.isHidden(RECIPES.get(0)));

        // Each delete is undone at once, so the rules file returns to [] after every form.
        for (String[] form : forms) {
            pressDelete(runtime, new RecipeType<>(new ResourceLocation("jei:wrapped"), R.class), new ResourceLocation(form[0]));
            assertTrue(rulesFile().contains("\"" + form[1] + "\""), form[0]);
            COMMANDS.execute("reliable_recipes undo", op);
            assertEquals("[]", rulesFile());
        }
        // With every deletion undone, one more undo has nothing left and fails.
        COMMANDS.execute("reliable_recipes undo", op);
        assertEquals("[failure] No recipe deletion to undo.", op.feedback.get(op.feedback.size() - 1));
    }

    /**
     * A refused delete shows the message as the first chat line (null when there is none), passes
     * the key to vanilla once, leaves the screen open and leaves the rules file at [].
     */
    static void assertRefused(JeiRuntime runtime, String message) throws Exception {
        Minecraft mc = Minecraft.getInstance();
        int vanilla = mc.keyboardHandler.vanillaHandled;
        mc.player.chat.clear();
        pressDelete(runtime, CRAFTING, new ResourceLocation("minecraft:stick"));
        assertEquals(message, mc.player.chat.isEmpty() ? null : mc.player.chat.get(0).getString());
        assertEquals(vanilla + 1, mc.keyboardHandler.vanillaHandled);
        assertNotNull(mc.screen);
        assertEquals("[]", rulesFile());
    }

    @Test
    void deleteKeyRefusalsAndOtherKeysGoOnToVanilla() throws Exception {
        config("{\"devMode\":false}", "[]");
        // devMode is also off here, yet the permission message comes first, so permission is
        // checked before devMode.
        startServer(0);
        JeiRuntime runtime = jeiWith();
        assertRefused(runtime, "You need permission level 2 to delete recipes.");
        startServer(2);
        assertRefused(runtime, "Turn on devMode in config/reliable_recipes.json to delete recipes.");
        config(DEV, "[]");
        Minecraft mc = Minecraft.getInstance();
        // The new connection carries an empty set, which leads to the refusal for a server without
        // the mod.
        mc.connection = new ClientPacketListener(new Connection(mc.connection.getConnection().player(), Set.of()));
        assertRefused(runtime, "The server doesn't have Reliable Recipes, so recipes can't be deleted.");

        startServer(2);
        int vanilla = mc.keyboardHandler.vanillaHandled;
        // A key other than Delete, a Delete repeat and a Delete release each go to vanilla, three
        // calls in all, and none change the rules file.
        mc.keyboardHandler.keyPress(1L, GLFW.GLFW_KEY_A, 0, GLFW.GLFW_PRESS, 0);
        mc.keyboardHandler.keyPress(1L, GLFW.GLFW_KEY_DELETE, 0, GLFW.GLFW_REPEAT, 0);
        mc.keyboardHandler.keyPress(1L, GLFW.GLFW_KEY_DELETE, 0, GLFW.GLFW_RELEASE, 0);
        assertEquals(vanilla + 3, mc.keyboardHandler.vanillaHandled);
        assertEquals("[]", rulesFile());
    }

    @Test
    void lateRecipeFilterMapKeepsOnlyAcceptedOrScriptedRecipes() {
        ResourceLocation keep = new ResourceLocation("a:keep"), drop = new ResourceLocation("a:drop");
        JsonElement json = new JsonPrimitive(1);
        // The filter accepts every id except a:drop.
        LateRecipeFilterMap map = new LateRecipeFilterMap(Map.of(drop, json), (id, j) -> !id.equals(drop));
        // put, putIfAbsent and putAll on the map all reject a:drop, while a:keep in the same
        // putAll gets through.
        map.remove(drop);
        map.put(drop, json);
        map.putIfAbsent(drop, json);
        map.putAll(Map.of(drop, json, keep, json));
        assertEquals(Set.of(keep), map.keySet());
        // The same put made through ScriptRecipes.add is kept even though the filter rejects
        // a:drop.
        ScriptRecipes.add(map, drop, json);
        assertEquals(Set.of(keep, drop), map.keySet());
    }

    /**
     * Absent tags read as an empty set, so a removed tag and an emptied one compare the same.
     */
    static Set<Item> tag(String id) {
        return net.minecraft.core.registries.BuiltInRegistries.ITEM.getTags().getOrDefault(new ResourceLocation(id), Set.of());
    }
}
