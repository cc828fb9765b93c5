// Stand-in for Minecraft's Component: text, or a key resolved from assets/<namespace>/lang/en_us.json on the class path.
package net.minecraft.network.chat;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.StandardCharsets;

public record Component(String key, Object[] args) {
    public static Component translatable(String key, Object... args) { return new Component(key, args); }
    public String getString() {
        String[] parts = key.split("\\.");
        // Always en_us, reread on each call from the namespace in the key's second dot part
        // (item.foo.bar reads assets/foo/lang/en_us.json); the game looks keys up in its loaded
        // language.
        String path = "assets/" + (parts.length > 1 ? parts[1] : parts[0]) + "/lang/en_us.json";
        try (InputStream in = Component.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return key;
            JsonObject lang = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return lang.has(key) ? String.format(lang.get(key).getAsString(), args) : key;
        } catch (Exception e) {
            return key;
        }
    }
    @Override public String toString() { return getString(); }
}
