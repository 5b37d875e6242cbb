// Stand-in for Brigadier's com.mojang.brigadier.CommandDispatcher: registers, parses, runs and completes commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command";
    private static final String INCORRECT = "Incorrect argument for command";

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public CommandDispatcher() {
    }

    /**
     * Returns the root's child looked up by name, where Brigadier returns the freshly built node
     * itself.
     */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    public ParseResults<S> parse(String command, S source) {
        StringReader reader = new StringReader(command);
        Map<String, Object> arguments = new LinkedHashMap<>();
        List<CommandNode<S>> nodes = new ArrayList<>();
        List<Integer> ends = new ArrayList<>();
        CommandSyntaxException error = null;
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                reader.skip();
                if (!reader.canRead()) {
                    reader.setCursor(reader.getCursor() - 1);
                    error = new CommandSyntaxException(INCORRECT);
                    break;
                }
            }
            try {
                node = parseChild(node, reader, source, arguments);
            } catch (CommandSyntaxException e) {
                error = e;
                break;
            }
            nodes.add(node);
            ends.add(reader.getCursor());
        }
        return new ParseResults<>(new CommandContext<>(source, command, arguments), reader, error, nodes, ends);
    }

    private CommandNode<S> parseChild(CommandNode<S> parent, StringReader reader, S source,
            Map<String, Object> arguments) throws CommandSyntaxException {
        String input = reader.getString();
        int start = reader.getCursor();
        int space = input.indexOf(' ', start);
        String word = input.substring(start, space < 0 ? input.length() : space);
        for (CommandNode<S> child : parent.getChildren()) {
            if (child instanceof LiteralCommandNode && child.canUse(source) && child.getName().equals(word)) {
                reader.setCursor(start + word.length());
                return child;
            }
        }
        CommandSyntaxException failure = null;
        // The first argument child in child order that parses and is followed by a space or the
        // end wins, and a later word failing never retries another child; Brigadier instead parses
        // every relevant child and keeps the best result.
        for (CommandNode<S> child : parent.getChildren()) {
            if (!(child instanceof ArgumentCommandNode<S, ?> argument) || !child.canUse(source)) {
                continue;
            }
            try {
                Object value = argument.getType().parse(reader);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException(INCORRECT);
                }
                arguments.put(child.getName(), value);
                return child;
            } catch (CommandSyntaxException e) {
                reader.setCursor(start);
                if (failure == null && e.getMessage() != null && !e.getMessage().isEmpty()) {
                    failure = e;
                }
            }
        }
        if (parent == root) {
            throw new CommandSyntaxException(UNKNOWN);
        }
        throw failure != null ? failure : new CommandSyntaxException(INCORRECT);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.error != null) {
            throw parse.error;
        }
        Command<S> command = parse.nodes.isEmpty() ? null : parse.nodes.get(parse.nodes.size() - 1).getCommand();
        if (command == null) {
            throw new CommandSyntaxException(UNKNOWN);
        }
        return command.run(parse.context);
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.reader.getString();
        S source = parse.context.getSource();
        CommandNode<S> parent = root;
        int start = 0;
        Map<String, Object> arguments = new LinkedHashMap<>();
        for (int i = 0; i < parse.nodes.size() && parse.ends.get(i) < input.length(); i++) {
            parent = parse.nodes.get(i);
            start = parse.ends.get(i) + 1;
            if (parent instanceof ArgumentCommandNode) {
                arguments.put(parent.getName(), parse.context.getArgument(parent.getName(), Object.class));
            }
        }
        CommandContext<S> context = new CommandContext<>(source, input, arguments);
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            CompletableFuture<Suggestions> future;
            try {
                future = child.listSuggestions(context, new SuggestionsBuilder(input, start));
            } catch (CommandSyntaxException e) {
                future = null;
            }
            // A provider whose future fails adds nothing here, while in Brigadier one failed
            // future fails the whole merged result.
            futures.add(future == null ? Suggestions.empty() : future.exceptionally(e -> null));
        }
        int from = start;
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture<?>[0])).thenApply(done -> {
            SuggestionsBuilder merged = new SuggestionsBuilder(input, from);
            Set<String> seen = new HashSet<>();
            for (CompletableFuture<Suggestions> future : futures) {
                Suggestions suggestions = future.join();
                if (suggestions == null) {
                    continue;
                }
                // Entries are deduplicated by text alone and kept in provider order, whereas
                // Brigadier's merge sorts them case-insensitively.
                for (Suggestion suggestion : suggestions.getList()) {
                    if (seen.add(suggestion.getText())) {
                        merged.suggest(suggestion.getText(), suggestion.getTooltip());
                    }
                }
            }
            return merged.build();
        });
    }
}
