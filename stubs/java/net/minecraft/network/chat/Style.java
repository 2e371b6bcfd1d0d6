// Stand-in of the host (Minecraft 1.21.1): the style of chat text.
package net.minecraft.network.chat;

import java.util.EnumSet;
import net.minecraft.ChatFormatting;

/**
 * There is no equals here, so two styles with the same fields compare only by identity, unlike the
 * game's Style, which compares every field.
 */
public final class Style {
    public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class), null, null);
    private final ChatFormatting color;
    private final EnumSet<ChatFormatting> formats;
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;

    private Style(ChatFormatting color, EnumSet<ChatFormatting> formats, ClickEvent clickEvent, HoverEvent hoverEvent) {
        this.color = color;
        this.formats = formats;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public Style withColor(ChatFormatting newColor) {
        return new Style(newColor != null && newColor.isColor() ? newColor : null, formats, clickEvent, hoverEvent);
    }

    public Style withClickEvent(ClickEvent event) {
        return new Style(color, formats, event, hoverEvent);
    }

    public Style withHoverEvent(HoverEvent event) {
        return new Style(color, formats, clickEvent, event);
    }

    private Style withFormat(ChatFormatting format) {
        EnumSet<ChatFormatting> set = EnumSet.copyOf(formats);
        set.add(format);
        return new Style(color, set, clickEvent, hoverEvent);
    }

    /** A colour replaces the colour, a format is added, RESET clears everything. */
    public Style applyFormat(ChatFormatting format) {
        if (format == ChatFormatting.RESET) return EMPTY;
        return format.isColor() ? withColor(format) : withFormat(format);
    }
}
