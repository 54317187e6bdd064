// Stand-in for Minecraft's ListTag (type 9): a list of tags of one type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    @Override public Tag get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }
    /**
     * Accepts a tag of any type, while the game's list throws on a tag whose type differs from its
     * elements'.
     */
    @Override public void add(int i, Tag t) { list.add(i, t); }
    @Override public Tag set(int i, Tag t) { return list.set(i, t); }
    @Override public Tag remove(int i) { return list.remove(i); }

    public String m_128778_(int i) { // getString
        return i >= 0 && i < list.size() && list.get(i) instanceof StringTag s ? s.getAsString() : "";
    }

    public byte elementType() { return list.isEmpty() ? 0 : list.get(0).getId(); }
    @Override public byte getId() { return 9; }

    @Override public ListTag copy() {
        ListTag t = new ListTag();
        list.forEach(e -> t.list.add(e.copy()));
        return t;
    }

    @Override public String getAsString() { return list.toString(); }
}
