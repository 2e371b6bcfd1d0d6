// Stand-in of the host (Minecraft 1.21.1): what clicking chat text does.
package net.minecraft.network.chat;

public class ClickEvent {
    /** Stand-in: nothing is clicked here, so neither is kept. */
    public ClickEvent(Action action, String value) {
    }

    public enum Action {
        OPEN_URL, OPEN_FILE, RUN_COMMAND, SUGGEST_COMMAND, CHANGE_PAGE, COPY_TO_CLIPBOARD
    }
}
