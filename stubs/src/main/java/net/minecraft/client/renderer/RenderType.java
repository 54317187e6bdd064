// Stand-in for Minecraft's RenderType.
package net.minecraft.client.renderer;

public record RenderType(String name) {
    private static final RenderType TEXT_BACKGROUND_SEE_THROUGH = new RenderType("text_background_see_through");

    public static RenderType m_269058_() { return TEXT_BACKGROUND_SEE_THROUGH; } // textBackgroundSeeThrough
}
