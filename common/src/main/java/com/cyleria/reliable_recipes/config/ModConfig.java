/*
 * Reads the settings once, on the first get, and keeps them in a static instance; Gson maps the
 * JSON keys straight onto the public fields, so a key the file leaves out keeps the field's
 * initial value. load can be called again to reread the file and replace that instance. A file
 * that cannot be read or parsed is logged, and the defaults are used in its place instead of an
 * exception.
 */
package com.cyleria.reliable_recipes.config;

import com.cyleria.reliable_recipes.Constants;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The mod's settings from config/reliable_recipes.json in the game directory; a missing file or
 * a missing key keeps the default.
 */
public class ModConfig {
    /**
     * Relative path, so it resolves against the process working directory; the test writes to the
     * same relative location.
     */
    private static final Path FILE = Path.of("config", "reliable_recipes.json");
    private static ModConfig instance;

    public boolean devMode = false;
    public List<String> hiddenItems = new ArrayList<>();
    public List<String> repairBlockedItems = new ArrayList<>();
    public Map<String, List<String>> repairMaterials = new LinkedHashMap<>();
    public List<JsonObject> brewing = new ArrayList<>();
    public List<JsonObject> tags = new ArrayList<>();

    public static ModConfig get() {
        // The first call reads the file, and later calls return the same object until load runs
        // again.
        if (instance == null) load();
        return instance;
    }

    public static void load() {
        ModConfig config = null;
        if (Files.exists(FILE)) {
            try (Reader reader = Files.newBufferedReader(FILE)) {
                config = new Gson().fromJson(reader, ModConfig.class);
            } catch (Exception e) {
                Constants.LOG.error("Failed to read {}", FILE, e);
            }
        }
        // Gson returns null for an empty file, so an empty file also falls back to a fresh default
        // object.
        instance = config != null ? config : new ModConfig();
    }
}
