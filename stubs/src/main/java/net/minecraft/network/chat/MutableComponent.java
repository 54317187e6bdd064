// Stand-in for Minecraft's MutableComponent: contents, siblings and a colour.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private ChatFormatting style;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_130940_(ChatFormatting formatting) { // withStyle
        // Keeps only the latest formatting and replaces any earlier one, where the game merges
        // each into the style.
        this.style = formatting;
        return this;
    }

    public MutableComponent m_130946_(String text) { // append(String)
        return m_7220_(Component.m_237113_(text));
    }

    public MutableComponent m_7220_(Component sibling) { // append
        siblings.add(sibling);
        return this;
    }

    public ChatFormatting style() { return style; }
    public String key() { return key; }

    @Override
    public String getString() {
        StringBuilder b = new StringBuilder();
        if (literal != null) {
            b.append(literal);
        } else {
            Object[] shown = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toArray();
            String pattern = Language.getInstance().get(key);
            try {
                // Uses String.format, so %d or width markers work as in Java, where the game's
                // translation accepts only %s and %n$s.
                b.append(String.format(pattern, shown));
            } catch (java.util.IllegalFormatException e) {
                b.append(pattern);
            }
        }
        siblings.forEach(s -> b.append(s.getString()));
        return b.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent m && Objects.equals(m.literal, literal) && Objects.equals(m.key, key)
                && Arrays.equals(m.args, args) && m.siblings.equals(siblings) && m.style == style;
    }

    @Override public int hashCode() { return Objects.hash(literal, key, Arrays.hashCode(args), siblings); }
    @Override public String toString() { return getString(); }
}
