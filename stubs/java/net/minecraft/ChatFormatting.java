// Stand-in of the host (Minecraft 1.21.1): chat colours and formats.
package net.minecraft;

public enum ChatFormatting {
    DARK_RED(true), GRAY(true), GREEN(true), AQUA(true), RED(true), WHITE(true), RESET(false);

    private final boolean color;

    ChatFormatting(boolean color) {
        this.color = color;
    }

    public boolean isColor() {
        return color;
    }
}
