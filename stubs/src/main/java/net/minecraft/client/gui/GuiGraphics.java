// Stand-in for Minecraft's GuiGraphics: records what is drawn, so a run can read the text on screen.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /** One drawn thing: "text", "tooltip", "item", "fill", "outline" or "blit", where, and its colour. */
    public record Drawn(String kind, String text, int x, int y, int colour) {}

    public final List<Drawn> drawn = new ArrayList<>();

    private void add(String kind, String text, int x, int y, int colour) {
        drawn.add(new Drawn(kind, text, x, y, colour));
    }

    public int m_280056_(Font font, String text, int x, int y, int colour, boolean shadow) { // drawString
        add("text", text, x, y, colour);
        return x + font.m_92895_(text);
    }

    public int m_280614_(Font font, Component text, int x, int y, int colour, boolean shadow) { // drawString
        return m_280056_(font, text.getString(), x, y, colour, shadow);
    }

    public void m_280653_(Font font, Component text, int centreX, int y, int colour) { // drawCenteredString
        m_280056_(font, text.getString(), centreX - font.m_92852_(text) / 2, y, colour, true);
    }

    /**
     * Records the text as one unwrapped line; Minecraft splits it to the width and draws each
     * line.
     */
    public void m_280554_(Font font, FormattedText text, int x, int y, int width, int colour) { // drawWordWrap
        add("text", text.getString(), x, y, colour);
    }

    public void m_280666_(Font font, List<Component> lines, int x, int y) { // renderComponentTooltip
        for (int i = 0; i < lines.size(); i++) add("tooltip", lines.get(i).getString(), x, y + i * 10, 0xFFFFFFFF);
    }

    /**
     * Records only the stack's name; Minecraft draws the item's whole tooltip.
     */
    public void m_280153_(Font font, ItemStack stack, int x, int y) { // renderTooltip
        add("tooltip", stack.m_41786_().getString(), x, y, 0xFFFFFFFF);
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int w, int h) { // blit
        add("blit", texture + "@" + u + "," + v, x, y, 0);
    }

    /**
     * Ignored here; Minecraft tints later drawing with this colour.
     */
    public void m_280246_(float r, float g, float b, float a) {} // setColor

    public void m_280480_(ItemStack stack, int x, int y) { // renderItem
        add("item", String.valueOf(stack.m_41720_()), x, y, 0);
    }

    public void m_280509_(int x0, int y0, int x1, int y1, int colour) { // fill
        add("fill", (x1 - x0) + "x" + (y1 - y0), x0, y0, colour);
    }

    public void m_280637_(int x, int y, int w, int h, int colour) { // renderOutline
        add("outline", w + "x" + h, x, y, colour);
    }

    /** The text drawn, in order. */
    public List<String> texts() {
        return drawn.stream().filter(d -> d.kind().equals("text") || d.kind().equals("tooltip")).map(Drawn::text).toList();
    }
}
