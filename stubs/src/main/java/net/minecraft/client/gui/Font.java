// Stand-in for Minecraft's Font: a fixed width per character; drawInBatch records the text drawn.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;

import org.joml.Matrix4f;

public class Font {
    public static final int CHAR_WIDTH = 6;

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }

    /**
     * Every character counts as 6 wide; Minecraft's font measures each glyph.
     */
    public int m_92895_(String text) { return text.length() * CHAR_WIDTH; } // width(String)
    public int m_92852_(FormattedText text) { return m_92895_(text.getString()); } // width(FormattedText)

    public String m_92834_(String text, int maxWidth) { // plainSubstrByWidth
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth / CHAR_WIDTH)));
    }

    public int m_272077_(Component text, float x, float y, int colour, boolean shadow, Matrix4f pose,
                         MultiBufferSource buffers, DisplayMode mode, int background, int light) { // drawInBatch
        // Draws nothing and only records the text, and only into a Recording buffer.
        if (buffers instanceof MultiBufferSource.Recording r) r.texts.add(new MultiBufferSource.Text(text.getString(), x, y, colour, mode));
        return (int) x + m_92852_(text);
    }
}
