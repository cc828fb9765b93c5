/*
 * Shared settings object. get loads on first use, and each load replaces the whole instance, so
 * callers holding an older object keep its old values.
 */
package com.cyleria.reliable_remover.config;

import com.google.gson.Gson;
import org.slf4j.LoggerFactory;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The settings from config/reliable_remover.json in the game directory; a missing file or key
 * keeps the default.
 */
public class ModConfig {
    private static final Path FILE = Path.of("config", "reliable_remover.json");
    private static ModConfig instance;

    /**
     * Gson creates the object through the no-argument constructor, so this default stays when the
     * key is absent.
     */
    public boolean removeItemsFromCreativeTabs = true;

    public static ModConfig get() {
        if (instance == null) load();
        return instance;
    }

    public static void load() {
        ModConfig config = null;
        if (Files.exists(FILE)) {
            try (Reader reader = Files.newBufferedReader(FILE)) {
                config = new Gson().fromJson(reader, ModConfig.class);
            } catch (Exception e) {
                LoggerFactory.getLogger("reliable_remover").error("Failed to read {}", FILE, e);
            }
        }
        // A missing file, a read or parse failure, or a JSON null (fromJson returns null) all fall
        // back to defaults.
        instance = config != null ? config : new ModConfig();
    }
}
