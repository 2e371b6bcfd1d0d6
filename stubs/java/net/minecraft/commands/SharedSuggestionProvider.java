// Stand-in of the host (Minecraft 1.21.1): completion helpers for command arguments.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public interface SharedSuggestionProvider {
    /** Offers each text whose start, or the start of a part after an underscore, matches what is typed. */
    static CompletableFuture<Suggestions> suggest(Iterable<String> strings, SuggestionsBuilder builder) {
        String typed = builder.getRemainingLowerCase();
        for (String text : strings) {
            if (matchesSubStr(typed, text.toLowerCase(Locale.ROOT))) builder.suggest(text);
        }
        return builder.buildFuture();
    }

    static CompletableFuture<Suggestions> suggest(Stream<String> strings, SuggestionsBuilder builder) {
        return suggest((Iterable<String>) strings::iterator, builder);
    }

    static boolean matchesSubStr(String typed, String text) {
        for (int i = 0; ; i = text.indexOf('_', i) + 1) {
            if (text.startsWith(typed, i)) return true;
            if (text.indexOf('_', i) < 0) return false;
        }
    }
}
