// Stand-in of the host (Minecraft 1.21.1): what hovering over chat text shows.
package net.minecraft.network.chat;

public class HoverEvent {
    /** Stand-in: nothing is hovered over here, so neither is kept. */
    public <T> HoverEvent(Action<T> action, T value) {
    }

    public static class Action<T> {
        public static final Action<Component> SHOW_TEXT = new Action<>();
    }
}
