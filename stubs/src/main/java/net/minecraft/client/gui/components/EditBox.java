// Stand-in for Minecraft's EditBox: takes typed text while focused and tells its responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int w, int h, Component message) {
        super(x, y, w, h, message);
    }

    public void m_257771_(Component hint) { this.hint = hint; } // setHint
    public void m_94151_(Consumer<String> responder) { this.responder = responder; } // setResponder
    public String m_94155_() { return value; } // getValue

    public void m_94144_(String v) { // setValue
        value = v;
        if (responder != null) responder.accept(v);
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        // Backspace comes in as a typed character here; Minecraft handles it as a key press.
        if (c == '\b') {
            if (!value.isEmpty()) m_94144_(value.substring(0, value.length() - 1));
        } else {
            // There is no 32-character default limit and no character filter here, unlike
            // Minecraft.
            m_94144_(value + c);
        }
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        boolean empty = value.isEmpty() && hint != null;
        g.drawn.add(new GuiGraphics.Drawn("text", empty ? hint.getString() : value, x, y, empty ? 0xFF707070 : 0xFFE0E0E0));
    }
}
