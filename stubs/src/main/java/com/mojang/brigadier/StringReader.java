// Stand-in for Mojang brigadier's StringReader: reads one argument's text.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String text;

    public StringReader(String text) {
        this.text = text;
    }

    /**
     * Returns all text; brigadier stops at disallowed characters.
     */
    public String readUnquotedString() { return text; }

    public int readInt() throws CommandSyntaxException {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid integer '" + text + "'");
        }
    }
}
