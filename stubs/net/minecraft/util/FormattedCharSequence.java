// Stand-in for the game's FormattedCharSequence: the text of one laid-out line.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
    public static final FormattedCharSequence EMPTY = new FormattedCharSequence("");
}
