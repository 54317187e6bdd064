// Stand-in for Minecraft's Language: the English strings of every assets/<ns>/lang/en_us.json loaded.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> strings = new HashMap<>();

    public static Language getInstance() { return INSTANCE; }

    /**
     * Merges entries into one fixed instance, later keys overwriting; the game instead swaps in a
     * whole new Language.
     */
    public void putAll(Map<String, String> more) { strings.putAll(more); }

    public boolean has(String key) { return strings.containsKey(key); }

    public String get(String key) { return strings.getOrDefault(key, key); }
}
