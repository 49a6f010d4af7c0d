// Stand-in for the game's Font: every character 6 pixels wide, § codes none; text wraps at spaces.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class Font {
    public static final int CHAR_WIDTH = 6;

    public int width(String text) {
        return GuiGraphics.plain(text).length() * CHAR_WIDTH;
    }

    /** The text in lines no wider than maxWidth, broken between words. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = null;
        for (String word : text.getVisualOrderText().text().split(" ", -1)) {
            String next = line == null ? word : line + " " + word;
            if (line != null && width(next) > maxWidth) {
                lines.add(new FormattedCharSequence(line));
                next = word;
            }
            line = next;
        }
        lines.add(new FormattedCharSequence(line));
        return lines;
    }
}
