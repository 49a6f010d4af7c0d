/*
 * Builds every terminal view on the server and sends it whole to one player as a HoloStatePayload.
 * Clicks arrive at act() as an action code, an int value and a long number. act() performs the
 * trade or auction step through Exchange or AuctionHouse, picks the tab that shows the result, and
 * calls send(). send() fills the fields common to all tabs, then adds the news, exchange or
 * auctions data for that tab; any unknown tab number gets the news data.
 */
package com.zenlebex.terminal;

import com.zenlebex.auction.AuctionHouse;
import com.zenlebex.compat.StarWarsCompat;
import com.zenlebex.market.Commodity;
import com.zenlebex.market.Exchange;
import com.zenlebex.network.HoloStatePayload;
import com.zenlebex.news.News;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Server side of the terminal. Every tab is rebuilt here and shipped down wholesale; the screen is
 * a dumb view.
 */
public final class Terminal {

    /**
     * Tab numbers, stored as Tab in the payload and used by send() to choose which section to
     * build.
     */
    public static final int TAB_NEWS = 0;
    public static final int TAB_EXCHANGE = 1;
    public static final int TAB_AUCTIONS = 2;

    // Action codes.
    public static final int A_TAB = 0;
    public static final int A_BUY_GOOD = 1;
    public static final int A_SELL_GOOD = 2;
    public static final int A_LIST = 3;
    public static final int A_BUY_LISTING = 4;
    public static final int A_CANCEL = 5;
    public static final int A_CLAIM = 6;

    private Terminal() {}

    /**
     * value and number mean different things per action: for the exchange actions, value is a
     * Commodity index and number is a quantity. Every action, even one that does nothing, ends
     * with a non-opening send() of the tab chosen here, so the open screen always refreshes.
     */
    public static void act(ServerPlayer player, BlockPos pos, int action, int value, long number) {
        MinecraftServer server = player.server;
        int tab = switch (action) {
            case A_TAB -> value;
            case A_BUY_GOOD -> {
                // An out-of-range commodity index skips the trade but still shows the exchange
                // tab. The amount is clamped to 1..16 before the int cast: a number of 100 buys
                // 16, and 0 or a negative number buys 1.
                if (value >= 0 && value < Commodity.values().length) {
                    Exchange.buy(player, player.level().dimension().location().getPath(),
                            Commodity.values()[value], (int) Math.max(1, Math.min(16, number)));
                }
                yield TAB_EXCHANGE;
            }
            case A_SELL_GOOD -> {
                if (value >= 0 && value < Commodity.values().length) {
                    // Same checks, with a ceiling of 64: a number of 200 sells 64.
                    Exchange.sell(player, player.level().dimension().location().getPath(),
                            Commodity.values()[value], (int) Math.max(1, Math.min(64, number)));
                }
                yield TAB_EXCHANGE;
            }
            case A_LIST -> {
                AuctionHouse.get(server).list(player, value);
                yield TAB_AUCTIONS;
            }
            case A_BUY_LISTING -> {
                AuctionHouse.get(server).buy(player, number);
                yield TAB_AUCTIONS;
            }
            case A_CANCEL -> {
                AuctionHouse.get(server).cancel(player, number);
                yield TAB_AUCTIONS;
            }
            case A_CLAIM -> {
                AuctionHouse.get(server).claim(player);
                yield TAB_AUCTIONS;
            }
            // Unknown action codes do nothing and fall back to the news tab.
            default -> TAB_NEWS;
        };
        send(player, pos, tab, false);
    }

    /**
     * Balance and Planet are written for every tab. open is only carried in the payload: the block
     * passes true on use, and act() passes false when refreshing.
     */
    public static void send(ServerPlayer player, BlockPos pos, int tab, boolean open) {
        CompoundTag d = new CompoundTag();
        d.putInt("Tab", tab);
        d.putInt("Balance", StarWarsCompat.balance(player));
        d.putString("Planet", StarWarsCompat.planetName(player.level().dimension()));
        switch (tab) {
            case TAB_EXCHANGE -> exchange(player, d);
            case TAB_AUCTIONS -> auctions(player, d);
            default -> news(player, d);
        }
        PacketDistributor.sendToPlayer(player, new HoloStatePayload(pos, d, open));
    }

    // ---------------------------------------------------------------------------------------------
    // News.
    // ---------------------------------------------------------------------------------------------

    private static void news(ServerPlayer player, CompoundTag d) {
        ListTag list = new ListTag();
        long today = Exchange.day(player.server);
        for (News.Story s : News.get(player.server).stories()) {
            // Age is relative to Exchange.day. With today as 10, a story from day 10 reads Today,
            // day 9 reads Yesterday, and day 7 reads 3 days ago.
            String age = s.day() == today ? "Today"
                    : s.day() == today - 1 ? "Yesterday"
                    : (today - s.day()) + " days ago";
            // Each line is preformatted with section-sign codes: the age in dark gray, then the
            // kind's color with its tag in bold, a reset, and the color again for the text.
            list.add(StringTag.valueOf("§8" + age + "  " + s.kind().color + "§l" + s.kind().tag
                    + "§r " + s.kind().color + s.text()));
        }
        d.put("News", list);
    }

    // ---------------------------------------------------------------------------------------------
    // Exchange.
    // ---------------------------------------------------------------------------------------------

    private static void exchange(ServerPlayer player, CompoundTag d) {
        String here = player.level().dimension().location().getPath();
        List<ResourceKey<Level>> planets = StarWarsCompat.planets(player.server);
        ListTag goods = new ListTag();
        for (Commodity c : Commodity.values()) {
            CompoundTag g = new CompoundTag();
            g.putString("Name", c.label);
            g.putString("Item", BuiltInRegistries.ITEM.getKey(c.item()).toString());
            g.putInt("Buy", Exchange.price(player.server, here, c));
            g.putInt("Sell", Exchange.sellPrice(player.server, here, c));
            // Held is the total count of the item in the player's inventory.
            g.putInt("Held", player.getInventory().countItem(c.item()));

            // Where this is dear and where it is cheap.
            String bestSellPlanet = "";
            int bestSellPrice = 0;
            String cheapPlanet = "";
            int cheapPrice = Integer.MAX_VALUE;
            // Scans every planet from StarWarsCompat for the highest sell price and the lowest buy
            // price; the strict comparisons keep the first planet on a tie. With no planets,
            // Cheapest stays empty with Integer.MAX_VALUE, and BestSell stays empty with 0.
            for (ResourceKey<Level> k : planets) {
                String p = k.location().getPath();
                int sell = Exchange.sellPrice(player.server, p, c);
                int buy = Exchange.price(player.server, p, c);
                if (sell > bestSellPrice) {
                    bestSellPrice = sell;
                    bestSellPlanet = StarWarsCompat.planetName(p);
                }
                if (buy < cheapPrice) {
                    cheapPrice = buy;
                    cheapPlanet = StarWarsCompat.planetName(p);
                }
            }
            g.putString("Cheapest", cheapPlanet);
            g.putInt("CheapestPrice", cheapPrice);
            g.putString("BestSell", bestSellPlanet);
            g.putInt("BestSellPrice", bestSellPrice);
            goods.add(g);
        }
        d.put("Goods", goods);
    }

    // ---------------------------------------------------------------------------------------------
    // Auctions.
    // ---------------------------------------------------------------------------------------------

    private static void auctions(ServerPlayer player, CompoundTag d) {
        AuctionHouse house = AuctionHouse.get(player.server);
        long now = player.server.overworld().getGameTime();
        ListTag list = new ListTag();
        for (AuctionHouse.Listing l : house.listings()) {
            CompoundTag e = new CompoundTag();
            e.putLong("Id", l.id);
            e.put("Item", l.stack.save(player.registryAccess()));
            e.putInt("Price", l.price);
            e.putString("Seller", l.sellerName);
            e.putBoolean("Mine", l.seller.equals(player.getUUID()));
            // Divides the remaining ticks by 1000, one in-game hour, rounding down and never going
            // below 1: 2500 ticks left shows 2, and an expired listing shows 1.
            e.putInt("Hours", (int) Math.max(1, (l.expires - now) / 1000));
            list.add(e);
        }
        d.put("Listings", list);
        d.putInt("OwedCredits", house.owedCredits(player.getUUID()));
        d.putInt("OwedItems", house.owedItems(player.getUUID()));
        // Hand is empty text for an empty main hand; otherwise it holds the count and display
        // name, such as 3× followed by the name.
        d.putString("Hand", player.getMainHandItem().isEmpty() ? ""
                : player.getMainHandItem().getCount() + "× " + player.getMainHandItem().getHoverName().getString());
    }
}
