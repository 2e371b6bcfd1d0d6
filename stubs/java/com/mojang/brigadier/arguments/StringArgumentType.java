// Stand-in of the host (Brigadier): single-word string arguments.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {
    }

    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    /** A word is made of letters, digits and {@code _ - . +}, as an unquoted string. */
    @Override
    public String parse(String word) throws CommandSyntaxException {
        if (word.isEmpty() || !word.chars().allMatch(c -> Character.isLetterOrDigit(c) && c < 128 || "_-.+".indexOf(c) >= 0)) {
            throw new CommandSyntaxException(() -> "Expected a word");
        }
        return word;
    }
}
