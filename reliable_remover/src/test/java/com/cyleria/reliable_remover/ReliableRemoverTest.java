/*
 * Tests reliable_remover through the example host. It checks that startup loads rules and
 * registers the command and the reload listener, that the creative tab hook drops hidden items
 * only while removeItemsFromCreativeTabs is on, and that both the command and a resource reload
 * reread the rules. config only writes the files, so each test then loads through
 * RuleManager.load, the command or a reload.
 */
package com.cyleria.reliable_remover;

import com.cyleria.reliable_remover.config.RuleManager;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.*;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Mixins;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static example.RemoverExample.*;
import static org.junit.jupiter.api.Assertions.*;

class ReliableRemoverTest {
    static void config(String settings, String rules) throws Exception {
        Files.createDirectories(Path.of("config"));
        Files.writeString(Path.of("config/reliable_remover.json"), settings);
        Files.writeString(Path.of("config/reliable_remover_rules.json"), rules);
    }

    @BeforeAll
    static void start() throws Exception {
        // The files are written before startMod, so the initializer's first load already hides the
        // barrier.
        config("{}", "[\"minecraft:barrier\"]");
        startMod();
    }

    @Test
    void initializeLoadsRulesAndRegistersCommandAndReloadListener() {
        assertTrue(RuleManager.isHidden(new class_1799(BARRIER)));
        var listeners = ResourceManagerHelper.get(class_3264.field_14190).listeners;
        assertEquals(List.of(new class_2960("reliable_remover:reload_listener")), listeners.stream().map(l -> l.getFabricId()).toList());
        // A level 1 source does not meet the command's level 2 requirement and is refused.
        assertThrows(IllegalArgumentException.class, () -> COMMANDS.execute("reliable_remover reload", new class_2168(1)));
    }

    @Test
    void buildingATabDropsHiddenItemsWhileTheSettingIsOn() throws Exception {
        config("{}", "[\"minecraft:*_log\"]");
        RuleManager.load();
        class_1761 tab = buildTab();
        // The *_log glob hides both logs, so the display list keeps stone then barrier, and the
        // search list holds the same two.
        assertEquals(List.of(new class_1799(STONE).toString(), new class_1799(BARRIER).toString()), tab.method_45414().stream().map(Object::toString).toList());
        assertEquals(2, tab.method_47313().size());

        config("{\"removeItemsFromCreativeTabs\":false}", "[\"minecraft:*_log\"]");
        RuleManager.load();
        // With the setting off, the glob still matches but all four items stay in the tab.
        assertEquals(4, buildTab().method_47313().size());

        config("{}", "[\"minecraft:*_log\"]");
        RuleManager.load();
        class_1761 unbuilt = new class_1761(List.of());
        Mixins.call(unbuilt, "buildContents", new class_1761.class_8128());
        assertNull(unbuilt.method_45414());
        assertNull(unbuilt.method_47313());
    }

    @Test
    void reloadCommandAndDataReloadReadTheRulesAgain() throws Exception {
        config("{}", "[\"minecraft:stone\",\"minecraft:oak_log\"]");
        class_2168 op = new class_2168(2);
        // Two globs give the count 2, both as the result and in the feedback text.
        assertEquals(2, COMMANDS.execute("reliable_remover reload", op));
        assertEquals(List.of("Reliable Remover: read 2 rules"), op.feedback());
        assertTrue(RuleManager.isHidden(new class_1799(STONE)));

        config("{}", "[]");
        // A resource reload reaches the registered listener, which rereads the now empty rules, so
        // stone shows again.
        ResourceManagerHelper.get(class_3264.field_14190).reload(null);
        assertFalse(RuleManager.isHidden(new class_1799(STONE)));
    }
}
