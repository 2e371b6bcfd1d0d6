// Stand-in of the host (Brigadier): a command that could not be parsed or run.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private static final int CONTEXT_AMOUNT = 10;
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(Message message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(Message message, String input, int cursor) {
        super(message.getString(), null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    public Message getRawMessage() {
        return message;
    }

    @Override
    public String getMessage() {
        String context = getContext();
        return context == null ? message.getString() : message.getString() + " at position " + cursor + ": " + context;
    }

    /** Up to ten characters of the input before the cursor, then {@code <--[HERE]}; null without input. */
    public String getContext() {
        if (input == null || cursor < 0) return null;
        int cut = Math.min(input.length(), cursor);
        return (cut > CONTEXT_AMOUNT ? "..." : "") + input.substring(Math.max(0, cut - CONTEXT_AMOUNT), cut) + "<--[HERE]";
    }
}
