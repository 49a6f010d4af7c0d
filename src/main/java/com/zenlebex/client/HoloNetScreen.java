/*
 * Draws a terminal's panel entirely from the CompoundTag view sent by the server, reading keys
 * such as Tab, Goods, Listings, News, Balance, Hand and the owed counts. init rebuilds every
 * widget from the current view; buttons send an action payload carrying the terminal position, and
 * the server's reply comes back through update(), which swaps in the new view and rebuilds. Only
 * news scrolling, auction paging and the typed price are held locally, and they survive rebuilds.
 */
package com.zenlebex.client;

import com.zenlebex.network.HoloActionPayload;
import com.zenlebex.terminal.Terminal;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The HoloNet terminal's display: a flat 340x220 panel with News, Exchange and
 * Auctions tabs.
 *
 * It renders the {@link CompoundTag} view sent by the server and sends the
 * player's actions (tab switch, buy/sell, auction action) back.
 */
public class HoloNetScreen extends Screen {
    private static final int W = 340;
    private static final int H = 220;
    /**
     * Listings per auction page, shared by the widget layout and the drawing code so their rows
     * line up.
     */
    private static final int PER_PAGE = 6;

    private static final String[] TABS = {"News", "Exchange", "Auctions"};

    /**
     * Package-visible so ClientPayloads can check which terminal this screen shows.
     */
    final BlockPos pos;
    private CompoundTag view;
    /**
     * Number of wrapped news lines skipped at the top.
     */
    private int scroll;
    private int page;
    private EditBox priceBox;
    /**
     * Holds the price text across rebuilds, because each rebuild creates a new EditBox.
     */
    private String priceText = "";

    public HoloNetScreen(BlockPos pos, CompoundTag view) {
        super(Component.literal("HoloNet"));
        this.pos = pos;
        this.view = view;
    }

    /**
     * Scroll and page reset only when the tab changes, so a refresh on the same tab keeps the
     * player's place.
     */
    void update(CompoundTag v) {
        if (v.getInt("Tab") != view.getInt("Tab")) {
            scroll = 0;
            page = 0;
        }
        view = v;
        // The typed price is saved before rebuildWidgets replaces the box.
        if (priceBox != null) priceText = priceBox.getValue();
        rebuildWidgets();
    }

    /**
     * Centres the panel; the result goes negative when the window is narrower than the panel.
     */
    private int left() { return (width - W) / 2; }
    private int top() { return (height - H) / 2; }

    private int tab() { return view.getInt("Tab"); }

    /**
     * Action ids: 0 switch tab, 1 exchange buy, 2 exchange sell, 3 list item,
     * 4 auction buy, 5 withdraw listing, 6 collect.
     */
    private void send(int action, int value, long number) {
        // Nothing changes locally; the screen waits for the server's new view.
        PacketDistributor.sendToServer(new HoloActionPayload(pos, action, value, number));
    }

    @Override
    protected void init() {
        int x = left();
        int y = top();
        for (int i = 0; i < TABS.length; i++) {
            // A final copy of the index for the lambda.
            final int t = i;
            Button b = Button.builder(Component.literal(TABS[i]), button -> send(Terminal.A_TAB, t, 0))
                    .bounds(x + 6 + i * 72, y + 18, 68, 16).build();
            // The button for the current tab is disabled.
            b.active = tab() != i;
            addRenderableWidget(b);
        }

        if (tab() == Terminal.TAB_EXCHANGE) exchangeWidgets(x, y);
        if (tab() == Terminal.TAB_AUCTIONS) auctionWidgets(x, y);
    }

    private void exchangeWidgets(int x, int y) {
        ListTag goods = view.getList("Goods", Tag.TAG_COMPOUND);
        for (int i = 0; i < goods.size(); i++) {
            CompoundTag g = goods.getCompound(i);
            final int idx = i;
            // Rows are 26 px apart, the same spacing drawExchange uses.
            int ry = y + 50 + i * 26;
            // The quantity goes in the number field: 8 with Shift held, otherwise 1.
            addRenderableWidget(Button.builder(Component.literal("Buy"), b -> send(
                            Terminal.A_BUY_GOOD, idx, Screen.hasShiftDown() ? 8 : 1))
                    .bounds(x + W - 96, ry, 42, 16)
                    .tooltip(Tooltip.create(Component.literal("Shift-click to buy 8"))).build());
            // Shift sends 64 as the quantity for "sell all".
            Button sell = Button.builder(Component.literal("Sell"), b -> send(
                            Terminal.A_SELL_GOOD, idx, Screen.hasShiftDown() ? 64 : 1))
                    .bounds(x + W - 50, ry, 42, 16)
                    .tooltip(Tooltip.create(Component.literal("Shift-click to sell all"))).build();
            // Sell is disabled when the player holds none of that good.
            sell.active = g.getInt("Held") > 0;
            addRenderableWidget(sell);
        }
    }

    private void auctionWidgets(int x, int y) {
        ListTag ls = view.getList("Listings", Tag.TAG_COMPOUND);
        // Rounds up: 13 listings give (13 + 5) / 6 = 3 pages, and 0 listings still count as 1
        // page.
        int pages = Math.max(1, (ls.size() + PER_PAGE - 1) / PER_PAGE);
        // Clamps the page after listings shrink: on page index 2 with only 7 listings left, pages
        // is 2, so page becomes 1.
        page = Math.min(page, pages - 1);

        for (int i = 0; i < PER_PAGE; i++) {
            int n = page * PER_PAGE + i;
            if (n >= ls.size()) break;
            CompoundTag l = ls.getCompound(n);
            long id = l.getLong("Id");
            boolean mine = l.getBoolean("Mine");
            Button b = Button.builder(Component.literal(mine ? "Withdraw" : "Buy"),
                            button -> send(mine ? Terminal.A_CANCEL : Terminal.A_BUY_LISTING, 0, id))
                    .bounds(x + W - 66, y + 42 + i * 22, 58, 16).build();
            // Buy is enabled only when the shown balance covers the price; withdraw is always
            // enabled.
            b.active = mine || view.getInt("Balance") >= l.getInt("Price");
            addRenderableWidget(b);
        }
        if (pages > 1) {
            addRenderableWidget(Button.builder(Component.literal("<"), b -> {
                // Paging is handled locally and rebuilds the rows without asking the server;
                // priceBox exists by the time this runs because init finishes first.
                page = Math.max(0, page - 1);
                priceText = priceBox.getValue();
                rebuildWidgets();
            }).bounds(x + W - 66, y + 176, 20, 14).build());
            addRenderableWidget(Button.builder(Component.literal(">"), b -> {
                page = Math.min(pages - 1, page + 1);
                priceText = priceBox.getValue();
                rebuildWidgets();
            }).bounds(x + W - 28, y + 176, 20, 14).build());
        }

        priceBox = new EditBox(font, x + 8, y + H - 24, 70, 16, Component.literal("Price"));
        // Accepts zero to seven digits, so at most 9,999,999, and rejects anything else as it is
        // typed.
        priceBox.setFilter(s -> s.matches("\\d{0,7}"));
        priceBox.setValue(priceText);
        priceBox.setHint(Component.literal("§8price ¢"));
        addRenderableWidget(priceBox);

        Button list = Button.builder(Component.literal("List item in hand"), b -> {
            try {
                // An empty box throws NumberFormatException here, so nothing is sent.
                int price = Integer.parseInt(priceBox.getValue());
                send(Terminal.A_LIST, price, 0);
                // The box is cleared as soon as the request is sent, without waiting for the
                // server's answer.
                priceBox.setValue("");
                priceText = "";
            } catch (NumberFormatException ignored) {}
        }).bounds(x + 82, y + H - 24, 110, 16).build();
        // The server sends an empty Hand string when nothing is held.
        list.active = !view.getString("Hand").isEmpty();
        if (!view.getString("Hand").isEmpty()) {
            list.setTooltip(Tooltip.create(Component.literal("Sell " + view.getString("Hand")
                    + " (5% HoloNet fee)")));
        }
        addRenderableWidget(list);

        int oc = view.getInt("OwedCredits");
        int oi = view.getInt("OwedItems");
        // Example label: 950 credits and 2 stacks owed read "Collect 950 ¢ +2 items".
        Button claim = Button.builder(Component.literal("Collect"
                + (oc > 0 ? " " + oc + " ¢" : "")
                + (oi > 0 ? " +" + oi + " items" : "")),
                b -> send(Terminal.A_CLAIM, 0, 0)).bounds(x + 196, y + H - 24, 136, 16).build();
        claim.active = oc > 0 || oi > 0;
        addRenderableWidget(claim);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        if (tab() == Terminal.TAB_NEWS) {
            // Scrolling up (positive sy) moves back 3 lines and scrolling down moves forward 3;
            // the upper limit is applied in drawNews.
            scroll = Math.max(0, scroll - (int) Math.signum(sy) * 3);
            return true;
        }
        return super.mouseScrolled(mx, my, sx, sy);
    }

    @Override
    public void renderBackground(GuiGraphics g, int mx, int my, float pt) {
        renderTransparentBackground(g);
        int x = left();
        int y = top();
        g.fill(x, y, x + W, y + H, 0xE6081118);
        g.fill(x, y, x + W, y + 1, 0xFF45CFFF); // cyan border line
        g.drawString(font, "§b§lHOLONET §r§7" + view.getString("Planet"), x + 6, y + 5, 0xFFFFFFFF, false);
        // Formatted with grouping separators, for example 12,500.
        String bal = "§6" + String.format("%,d", view.getInt("Balance")) + " ¢";
        g.drawString(font, bal, x + W - 6 - font.width(bal), y + 5, 0xFFFFFFFF, false);
        switch (tab()) {
            case Terminal.TAB_EXCHANGE -> drawExchange(g, x, y);
            case Terminal.TAB_AUCTIONS -> drawAuctions(g, x, y, mx, my);
            // Any tab value other than Exchange and Auctions shows the news.
            default -> drawNews(g, x, y);
        }
    }

    private void drawNews(GuiGraphics g, int x, int y) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (Tag t : view.getList("News", Tag.TAG_STRING)) {
            // Each story is wrapped to the panel width less margins, and a blank line is added
            // after it.
            lines.addAll(font.split(Component.literal(t.getAsString()), W - 16));
            lines.add(FormattedCharSequence.EMPTY);
        }
        if (lines.isEmpty()) lines.add(Component.literal("§7No news yet. Check back in the morning.").getVisualOrderText());
        // (220 - 48) / 10 gives 17 visible lines.
        int max = (H - 48) / 10;
        // With 25 lines the scroll is capped at 8, so the last line sits at the bottom.
        scroll = Math.min(scroll, Math.max(0, lines.size() - max));
        for (int i = 0; i < max && i + scroll < lines.size(); i++) {
            g.drawString(font, lines.get(i + scroll), x + 8, y + 40 + i * 10, 0xFFFFFFFF, false);
        }
    }

    private void drawExchange(GuiGraphics g, int x, int y) {
        g.drawString(font, "§7Good", x + 30, y + 38, 0xFFFFFFFF, false);
        g.drawString(font, "§7Buy / Sell here", x + 130, y + 38, 0xFFFFFFFF, false);

        ListTag goods = view.getList("Goods", Tag.TAG_COMPOUND);
        for (int i = 0; i < goods.size(); i++) {
            CompoundTag c = goods.getCompound(i);
            int ry = y + 50 + i * 26;
            g.fill(x + 4, ry - 3, x + W - 4, ry + 21, i % 2 == 0 ? 0x30FFFFFF : 0x18FFFFFF);
            // The icon is built from the item id string sent by the server.
            ItemStack icon = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(c.getString("Item"))));
            g.renderItem(icon, x + 8, ry);
            g.drawString(font, c.getString("Name")
                    + (c.getInt("Held") > 0 ? " §8×" + c.getInt("Held") : ""), x + 30, ry, 0xFFFFFFFF, false);
            g.drawString(font, "§6" + c.getInt("Buy") + " ¢ §7/ §e" + c.getInt("Sell") + " ¢", x + 130, ry, 0xFFFFFFFF, false);
            g.drawString(font, "§8cheapest §7" + c.getString("Cheapest") + " "
                    + c.getInt("CheapestPrice") + "¢ §8· sells best §7" + c.getString("BestSell") + " "
                    + c.getInt("BestSellPrice") + "¢", x + 30, ry + 10, 0xFFFFFFFF, false);
        }
    }

    private void drawAuctions(GuiGraphics g, int x, int y, int mx, int my) {
        ListTag ls = view.getList("Listings", Tag.TAG_COMPOUND);
        if (ls.isEmpty()) {
            g.drawString(font, "§7Nothing for sale. Be the first: hold an item, set a price, list it.",
                    x + 8, y + 44, 0xFFFFFFFF, false);
        }
        // Without a client level there are no registries to parse items, so no rows are drawn.
        RegistryAccess reg = Minecraft.getInstance().level == null ? null
                : Minecraft.getInstance().level.registryAccess();
        ItemStack hovered = ItemStack.EMPTY;
        for (int i = 0; i < PER_PAGE; i++) {
            int n = page * PER_PAGE + i;
            if (n >= ls.size() || reg == null) break;
            CompoundTag l = ls.getCompound(n);
            int ry = y + 42 + i * 22;
            ItemStack s = ItemStack.parseOptional(reg, l.getCompound("Item"));
            g.fill(x + 4, ry - 2, x + W - 4, ry + 18, l.getBoolean("Mine") ? 0x3045CFFF : 0x20FFFFFF);
            g.renderItem(s, x + 8, ry);
            g.renderItemDecorations(font, s, x + 8, ry);
            g.drawString(font, s.getHoverName().getString(), x + 30, ry, 0xFFFFFFFF, false);
            g.drawString(font, "§6" + String.format("%,d", l.getInt("Price")) + " ¢ §8· "
                    + l.getString("Seller") + " · " + l.getInt("Hours") + "h left", x + 30, ry + 9, 0xFFFFFFFF, false);
            // The tooltip is chosen when the mouse is over the 16x16 icon area.
            if (mx >= x + 8 && mx < x + 24 && my >= ry && my < ry + 16) hovered = s;
        }
        // Uses the same page count as auctionWidgets.
        int pages = Math.max(1, (ls.size() + PER_PAGE - 1) / PER_PAGE);
        if (pages > 1) {
            g.drawCenteredString(font, (page + 1) + "/" + pages, x + W - 37, y + 179, 0xFFAAAAAA);
        }
        // Drawn last so it sits above the rows.
        if (!hovered.isEmpty()) g.renderTooltip(font, hovered, mx, my);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
