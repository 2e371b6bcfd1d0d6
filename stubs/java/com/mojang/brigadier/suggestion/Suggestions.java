// Stand-in of the host (Brigadier): the completions offered for the word being typed, sorted.
package com.mojang.brigadier.suggestion;

import java.util.Comparator;
import java.util.List;

public class Suggestions {
    private final List<Suggestion> suggestions;

    public Suggestions(List<Suggestion> suggestions) {
        this.suggestions = suggestions.stream().sorted(Comparator.comparing(Suggestion::getText, String.CASE_INSENSITIVE_ORDER)).toList();
    }

    public List<Suggestion> getList() {
        return suggestions;
    }
}
