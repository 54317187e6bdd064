// Stand-in for Minecraft's Screen: its widgets, focus, input routing and closing.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen implements GuiEventListener, Renderable {
    protected final Component f_96539_; // title
    public int f_96543_; // width
    public int f_96544_; // height
    protected Font f_96547_; // font
    protected Minecraft f_96541_; // minecraft
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private GuiEventListener focused;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** Sets the size, then builds the widgets again through init(). */
    public final void m_6575_(Minecraft minecraft, int width, int height) { // init(Minecraft, int, int)
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        widgets.clear();
        focused = null;
        m_7856_();
    }

    protected void m_7856_() {} // init

    protected <T extends AbstractWidget> T m_142416_(T widget) { // addRenderableWidget
        widgets.add(widget);
        return widget;
    }

    protected void m_264313_(GuiEventListener listener) { focused = listener; } // setInitialFocus
    public GuiEventListener focused() { return focused; }
    public List<AbstractWidget> widgets() { return widgets; }

    /**
     * Reads a flag set by the run; Minecraft polls the keyboard.
     */
    public static boolean m_96637_() { // hasControlDown: the local client's Control key
        Minecraft mc = Minecraft.m_91087_();
        return mc != null && mc.controlDown;
    }

    /**
     * A flat fill; Minecraft draws a gradient inside a level and a dirt texture outside one.
     */
    public void m_280273_(GuiGraphics g) { g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010); } // renderBackground

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget w : widgets) w.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6375_(double x, double y, int button) {
        for (AbstractWidget w : widgets) {
            if (w.m_6375_(x, y, button)) {
                focused = w;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        return focused != null && focused.m_5534_(c, modifiers);
    }

    public void m_7379_() { f_96541_.m_91152_(null); } // onClose

    public boolean m_7043_() { return true; } // isPauseScreen
}
