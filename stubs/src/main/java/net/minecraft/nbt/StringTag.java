// Stand-in for Minecraft's StringTag (type 8).
package net.minecraft.nbt;

public final class StringTag implements Tag {
    private final String value;

    private StringTag(String value) {
        this.value = value;
    }

    public static StringTag m_129297_(String value) { // valueOf
        return new StringTag(value);
    }

    @Override public byte getId() { return 8; }
    @Override public Tag copy() { return this; }
    @Override public String getAsString() { return value; }
    @Override public boolean equals(Object o) { return o instanceof StringTag s && s.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
    /**
     * Wraps the value in double quotes with no escaping; the game escapes quotes and backslashes.
     */
    @Override public String toString() { return '"' + value + '"'; }
}
