// Stand-in for Brigadier's com.mojang.brigadier.ParseResults: the outcome of parsing one command line.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.List;

public final class ParseResults<S> {
    final CommandContext<S> context;
    final StringReader reader;
    /**
     * Holds one error, while Brigadier's results map each node that failed to its own exception.
     */
    final CommandSyntaxException error;
    final List<CommandNode<S>> nodes;
    final List<Integer> ends;

    ParseResults(CommandContext<S> context, StringReader reader, CommandSyntaxException error,
            List<CommandNode<S>> nodes, List<Integer> ends) {
        this.context = context;
        this.reader = reader;
        this.error = error;
        this.nodes = List.copyOf(nodes);
        this.ends = List.copyOf(ends);
    }
}
