// Stand-in for the game's AbstractWidget: a rectangle on a screen with a label, maybe a tooltip, active or not.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractWidget {
    protected final int x, y, width, height;
    private final Component message;
    public boolean active = true;
    @Nullable
    private Tooltip tooltip;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() { return message; }
    public void setTooltip(@Nullable Tooltip tooltip) { this.tooltip = tooltip; }

    /**
     * The game's widget also requires active and visible; this one does not, so inactive widgets
     * still show tooltips.
     */
    public boolean isMouseOver(double mx, double my) {
        return mx >= x && my >= y && mx < x + width && my < y + height;
    }

    public void render(GuiGraphics g, int mx, int my, float partialTick) {
        renderWidget(g);
        if (tooltip != null && isMouseOver(mx, my)) g.renderTooltip(Minecraft.getInstance().font, List.of(tooltip.message()), mx, my);
    }

    protected abstract void renderWidget(GuiGraphics g);
}
