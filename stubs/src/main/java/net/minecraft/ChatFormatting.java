// Stand-in for Minecraft's ChatFormatting: the chat colours the mod uses.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Only seven colours here, while Minecraft's enum has all sixteen plus format codes.
     */
    GRAY, GOLD, GREEN, AQUA, RED, YELLOW, WHITE
}
