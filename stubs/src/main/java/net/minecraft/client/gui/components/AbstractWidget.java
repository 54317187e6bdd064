// Stand-in for Minecraft's AbstractWidget: a box with a message that takes clicks while active.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements GuiEventListener, Renderable {
    protected final int x, y, width, height;
    private Component message;
    public boolean f_93623_ = true; // active

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component m_6035_() { return message; } // getMessage
    public void m_93666_(Component message) { this.message = message; } // setMessage
    public int x() { return x; }
    public int y() { return y; }

    @Override
    public boolean m_5953_(double mx, double my) {
        return mx >= x && my >= y && mx < x + width && my < y + height;
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // There is no visibility check and no click sound here, unlike Minecraft.
        if (!f_93623_ || button != 0 || !m_5953_(mx, my)) return false;
        onClick(mx, my);
        return true;
    }

    protected void onClick(double mx, double my) {}

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Records only the message text; Minecraft also draws the widget itself.
        g.drawn.add(new GuiGraphics.Drawn("text", message.getString(), x, y, f_93623_ ? 0xFFFFFFFF : 0xFFA0A0A0));
    }
}
