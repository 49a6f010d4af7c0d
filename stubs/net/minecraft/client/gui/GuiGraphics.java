// Stand-in for the game's GuiGraphics: instead of pixels it keeps the text drawn, with its position.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public final class GuiGraphics {
    private record Element(int x, int y, String text) {}

    private final List<Element> elements = new ArrayList<>();
    private final List<String> tooltip = new ArrayList<>();

    /** The text without its § codes. */
    public static String plain(String text) {
        return text.replaceAll("§.", "");
    }

    /** Coloured panels carry no text, so nothing is kept. */
    public void fill(int x1, int y1, int x2, int y2, int color) {}

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        elements.add(new Element(x, y, text));
        return x + font.width(text);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.text(), x, y, color, shadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    /** An item's icon, shown as <path of its id>. */
    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) elements.add(new Element(x, y, "<" + BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath() + ">"));
    }

    /** The stack's count in the icon's lower corner, when more than one. */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.getCount() > 1) drawString(font, String.valueOf(stack.getCount()), x + 17 - font.width(String.valueOf(stack.getCount())), y + 9, 0xFFFFFFFF, true);
    }

    public void renderTooltip(Font font, ItemStack stack, int mx, int my) {
        renderTooltip(font, stack.getTooltipLines(Item.TooltipContext.EMPTY, TooltipFlag.NORMAL), mx, my);
    }

    public void renderTooltip(Font font, List<Component> lines, int mx, int my) {
        for (Component line : lines) tooltip.add(line.getVisualOrderText().text());
    }

    /** One line per y, the elements left to right two spaces apart, then the tooltip; no § codes. */
    public List<String> lines() {
        Map<Integer, List<Element>> rows = new TreeMap<>();
        for (Element e : elements) rows.computeIfAbsent(e.y, k -> new ArrayList<>()).add(e);
        List<String> out = new ArrayList<>();
        for (List<Element> row : rows.values()) {
            row.sort(Comparator.comparingInt(Element::x));
            out.add(plain(row.stream().map(Element::text).collect(Collectors.joining("  "))));
        }
        for (String t : tooltip) out.add("tooltip: " + plain(t));
        return out;
    }
}
