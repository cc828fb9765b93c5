/*
 * Keeps the compiled hiding rules in one shared list. load rereads ModConfig and the rule file,
 * turns each glob into a regex and publishes the new list. isHidden tests an item stack's id
 * against that list. With no file the list is empty, so nothing is hidden.
 */
package com.cyleria.reliable_remover.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import org.slf4j.LoggerFactory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.minecraft.class_1799;
import net.minecraft.class_7923;

/**
 * The hiding rules from config/reliable_remover_rules.json: a JSON array of item id globs.
 */
public class RuleManager {
    private static final Path FILE = Path.of("config", "reliable_remover_rules.json");
    /**
     * The list is replaced whole on each load, so a reader on another thread sees either the old
     * list or the new one, never one half-built.
     */
    private static volatile List<Pattern> rules = List.of();

    /** Reads the settings and the rules again; returns how many rules it read. */
    public static int load() {
        ModConfig.load();
        List<Pattern> loaded = new ArrayList<>();
        if (Files.exists(FILE)) {
            try {
                for (JsonElement glob : JsonParser.parseString(Files.readString(FILE)).getAsJsonArray()) {
                    // The glob is quoted literally and each * reopens the quote around .*. So
                    // "minecraft:*_log" becomes \Qminecraft:\E.*\Q_log\E and matches
                    // minecraft:oak_log, while other regex characters stay literal.
                    loaded.add(Pattern.compile(Pattern.quote(glob.getAsString()).replace("*", "\\E.*\\Q")));
                }
            } catch (Exception e) {
                // A bad entry or a malformed file ends the loop, but globs read before the failure
                // are kept.
                LoggerFactory.getLogger("reliable_remover").error("Failed to read {}", FILE, e);
            }
        }
        rules = List.copyOf(loaded);
        return rules.size();
    }

    public static boolean isHidden(class_1799 stack) {
        // matches() needs the whole id to fit, so a rule "minecraft:stone" does not hide
        // "minecraft:stone_bricks".
        String id = String.valueOf(class_7923.field_41178.method_10221(stack.method_7909()));
        return rules.stream().anyMatch(rule -> rule.matcher(id).matches());
    }
}
