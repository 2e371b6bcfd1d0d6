// Stand-in of the host (Brigadier): the command tree, parsing words, running commands and suggesting.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final Message UNKNOWN = () -> "Unknown or incomplete command, see below for error";
    private static final Message INCORRECT = () -> "Incorrect argument for command";
    private final CommandNode<S> root = new CommandNode<>("", null, source -> true, null, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Words are separated by single spaces. Each word must match a child the source can use (literals first, then
     * arguments whose type reads it); the last node reached must have a command.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        int cursor = 0;
        for (String word : input.split(" ", -1)) {
            CommandNode<S> next = match(node, word, source, arguments);
            if (next == null) throw new CommandSyntaxException(node == root ? UNKNOWN : INCORRECT, input, cursor);
            node = next;
            cursor += word.length() + 1;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException(UNKNOWN, input, input.length());
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** Stand-in for the client's completion: the suggestions for the last (maybe empty) word of the input. */
    public List<String> suggest(String input, S source) {
        Map<String, Object> arguments = new HashMap<>();
        String[] words = input.split(" ", -1);
        CommandNode<S> node = root;
        int start = 0;
        for (int i = 0; i < words.length - 1 && node != null; i++) {
            node = match(node, words[i], source, arguments);
            start += words[i].length() + 1;
        }
        if (node == null) return List.of();
        SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
        CommandContext<S> context = new CommandContext<>(source, arguments);
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            if (child.getType() == null) {
                if (child.getName().toLowerCase(Locale.ROOT).startsWith(builder.getRemainingLowerCase())) builder.suggest(child.getName());
            } else if (child.getCustomSuggestions() != null) {
                try {
                    child.getCustomSuggestions().getSuggestions(context, builder);
                } catch (CommandSyntaxException ignored) {
                    // a provider that cannot read the context offers nothing
                }
            }
        }
        return builder.build().getList().stream().map(Suggestion::getText).toList();
    }

    private CommandNode<S> match(CommandNode<S> node, String word, S source, Map<String, Object> arguments) {
        for (CommandNode<S> child : node.getChildren()) {
            if (child.getType() == null && child.getName().equals(word) && child.canUse(source)) return child;
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (child.getType() == null || !child.canUse(source)) continue;
            try {
                arguments.put(child.getName(), child.getType().parse(word));
                return child;
            } catch (CommandSyntaxException ignored) {
                // this argument cannot read the word; try the next
            }
        }
        return null;
    }
}
