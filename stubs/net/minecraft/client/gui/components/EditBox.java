// Stand-in for the game's EditBox: a one-line text box whose filter decides what may be typed; drawn as {text}.
package net.minecraft.client.gui.components;

import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private Predicate<String> filter = s -> true;
    private Component hint = Component.literal("");

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setFilter(Predicate<String> filter) { this.filter = filter; }
    public void setHint(Component hint) { this.hint = hint; }
    public String getValue() { return value; }

    /** Kept only when the filter accepts it. */
    public void setValue(String text) {
        if (filter.test(text)) value = text;
    }

    /** Typing: the text goes at the end, unless the filter refuses the result. */
    public void insertText(String text) {
        setValue(value + text);
    }

    @Override
    protected void renderWidget(GuiGraphics g) {
        g.drawString(font, "{" + (value.isEmpty() ? hint.getVisualOrderText().text() : value) + "}", x, y, 0xFFFFFFFF, true);
    }
}
