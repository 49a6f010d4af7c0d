// Stand-in for the game's Screen: size, font, widgets, and the draw order background, widgets, tooltip.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    /** The console holds shift down for one click. */
    public static boolean shiftDown;

    protected final Component title;
    public int width;
    public int height;
    protected Font font;
    private final List<AbstractWidget> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() {}

    protected void rebuildWidgets() {
        renderables.clear();
        init();
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return widget;
    }

    public List<AbstractWidget> renderables() { return List.copyOf(renderables); }

    /**
     * The game's Screen passes scrolling to the widget under the mouse; this default ignores it
     * and returns false.
     */
    public boolean mouseScrolled(double mx, double my, double scrollX, double scrollY) { return false; }

    public void render(GuiGraphics g, int mx, int my, float partialTick) {
        renderBackground(g, mx, my, partialTick);
        for (AbstractWidget w : renderables) w.render(g, mx, my, partialTick);
    }

    public void renderBackground(GuiGraphics g, int mx, int my, float partialTick) {
        renderTransparentBackground(g);
    }

    public void renderTransparentBackground(GuiGraphics g) {
        g.fill(0, 0, width, height, 0xC0101010);
    }

    public boolean isPauseScreen() { return true; }

    /**
     * Reads the field the console sets, not the keyboard as in the game.
     */
    public static boolean hasShiftDown() { return shiftDown; }
}
