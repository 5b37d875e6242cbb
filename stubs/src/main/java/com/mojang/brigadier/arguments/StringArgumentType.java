// Stand-in for Brigadier's com.mojang.brigadier.arguments.StringArgumentType: a word, quoted phrase or rest of line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) {
        this.greedy = greedy;
    }

    public static StringArgumentType string() {
        return new StringArgumentType(false);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(true);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        if (greedy) {
            String text = reader.getRemaining();
            reader.setCursor(reader.getString().length());
            return text;
        }
        if (reader.canRead() && reader.peek() == '"') {
            return reader.readQuotedString();
        }
        String word = reader.readUnquotedString();
        // An empty unquoted word throws here, while Brigadier's string() returns the empty string
        // without an error.
        if (word.isEmpty()) {
            throw new CommandSyntaxException("Expected string");
        }
        return word;
    }
}
