// Stand-in for Mojang brigadier's CommandDispatcher: a command tree, and running a typed line against it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() { return root; }

    /**
     * Splits on runs of spaces and takes the first usable matching child, never backtracking;
     * brigadier parses through a StringReader and tries every matching branch.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        Map<String, Object> args = new HashMap<>();
        for (String token : input.trim().split(" +")) {
            CommandNode<S> next = null;
            CommandSyntaxException argError = null;
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) continue;
                if (child.isLiteral()) {
                    if (child.getName().equals(token)) {
                        next = child;
                        break;
                    }
                } else {
                    try {
                        args.put(child.getName(), child.type().parse(new StringReader(token)));
                        next = child;
                        break;
                    } catch (CommandSyntaxException e) {
                        argError = e;
                    }
                }
            }
            if (next == null) {
                if (argError != null) throw argError;
                throw new CommandSyntaxException("Unknown or incomplete command, see below for error: " + input);
            }
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command, see below for error: " + input);
        return node.getCommand().run(new CommandContext<>(source, args));
    }
}
