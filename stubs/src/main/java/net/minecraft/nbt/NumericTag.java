// Stand-in for Minecraft's numeric tags (int 3, long 4, float 5, double 6), one class keyed by type.
package net.minecraft.nbt;

public final class NumericTag implements Tag {
    private final byte type;
    private final Number value;

    NumericTag(byte type, Number value) {
        this.type = type;
        this.value = value;
    }

    public Number number() { return value; }
    @Override public byte getId() { return type; }
    @Override public Tag copy() { return this; }
    @Override public String getAsString() { return value.toString(); }
    @Override public boolean equals(Object o) { return o instanceof NumericTag n && n.type == type && n.value.equals(value); }
    @Override public int hashCode() { return value.hashCode() * 31 + type; }
    @Override public String toString() { return value.toString(); }
}
