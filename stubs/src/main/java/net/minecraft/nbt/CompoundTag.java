// Stand-in for Minecraft's CompoundTag (type 10): named tags that hold and copy their values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    /**
     * Keeps insertion order, where the game's compound uses an unordered hash map, so key order
     * here is no guide to the game's.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public void m_128356_(String key, long v) { tags.put(key, new NumericTag((byte) 4, v)); } // putLong
    public void m_128359_(String key, String v) { tags.put(key, StringTag.m_129297_(v)); } // putString
    public Tag m_128365_(String key, Tag v) { return tags.put(key, v); } // put
    public void m_128405_(String key, int v) { tags.put(key, new NumericTag((byte) 3, v)); } // putInt
    public void putFloat(String key, float v) { tags.put(key, new NumericTag((byte) 5, v)); }
    public void putDouble(String key, double v) { tags.put(key, new NumericTag((byte) 6, v)); }

    public boolean m_128441_(String key) { return tags.containsKey(key); } // contains

    public boolean m_128425_(String key, int type) { // contains(key, type)
        Tag t = tags.get(key);
        if (t == null) return false;
        return t.getId() == type || (type == 99 && t instanceof NumericTag);
    }

    public ListTag m_128437_(String key, int type) { // getList
        Tag t = tags.get(key);
        if (t instanceof ListTag l && (l.isEmpty() || l.elementType() == type)) return l;
        return new ListTag();
    }

    private Number number(String key) {
        return tags.get(key) instanceof NumericTag n ? n.number() : 0;
    }

    /**
     * A float or double is truncated toward zero here (-1.5 gives -1), whereas the game's float
     * and double tags floor it (-1.5 gives -2).
     */
    public int m_128451_(String key) { return number(key).intValue(); } // getInt
    public long m_128454_(String key) { return number(key).longValue(); } // getLong
    public float getFloat(String key) { return number(key).floatValue(); }
    public double getDouble(String key) { return number(key).doubleValue(); }

    public String m_128461_(String key) { // getString
        return tags.get(key) instanceof StringTag s ? s.getAsString() : "";
    }

    public CompoundTag m_128469_(String key) { // getCompound
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public void m_128473_(String key) { tags.remove(key); } // remove

    public Tag get(String key) { return tags.get(key); }
    public Set<String> keys() { return tags.keySet(); }
    public boolean isEmpty() { return tags.isEmpty(); }

    @Override public byte getId() { return 10; }

    @Override public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.copy()));
        return c;
    }

    @Override public String getAsString() { return tags.toString(); }
    @Override public String toString() { return getAsString(); }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
}
