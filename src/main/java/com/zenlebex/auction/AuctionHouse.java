/*
 * Keeps the auction state in one shared instance stored in the overworld's data storage, reached
 * through get(), which also sweeps out expired listings on every call. Listing escrows the held
 * stack by copying it and emptying the player's hand; buying charges the buyer through
 * StarWarsCompat, removes the listing and adds the seller's cut to a per-seller credit total;
 * withdrawing or expiry hands the stack back, directly or into the seller's owed items. Claim pays
 * out and clears both owed maps for a player. Every mutation calls setDirty so the world saves it,
 * and save and load must use the same tag keys.
 */
package com.zenlebex.auction;

import com.zenlebex.compat.StarWarsCompat;
import com.zenlebex.news.News;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Overworld saved data holding player-to-player auction listings plus whatever
 * each seller is owed (credits and returned items) until they collect it at a
 * HoloNet terminal.
 *
 * Listings live 3 days; sellers can hold at most 8 at once. On sale the seller
 * nets 95% of the price - the 5% HoloNet fee is not paid out to anyone. A sale
 * of 2000 or more is posted as market news.
 */
public final class AuctionHouse extends SavedData {
    public static final int MAX_PER_PLAYER = 8;
    public static final int DAYS = 3;
    /**
     * Upper bound enforced in list(); the client price box accepts up to seven digits, so prices
     * above this reach the server and are rejected there.
     */
    public static final int MAX_PRICE = 1_000_000;
    /**
     * The seller's cut is Math.round(price * (1 - FEE)): a 2000 sale leaves 1900 owed, a 1000 sale
     * 950.
     */
    public static final float FEE = 0.05f;

    /**
     * One escrowed listing; the stack belongs to the auction until it is sold, withdrawn or
     * returned on expiry.
     */
    public static final class Listing {
        public final long id;
        public final UUID seller;
        public final String sellerName;
        public final ItemStack stack;
        public final int price;
        public final long expires; // overworld gametime

        Listing(long id, UUID seller, String sellerName, ItemStack stack, int price, long expires) {
            this.id = id;
            this.seller = seller;
            this.sellerName = sellerName;
            this.stack = stack;
            this.price = price;
            this.expires = expires;
        }
    }

    /**
     * Kept in insertion order, so listings appear oldest first.
     */
    private final List<Listing> listings = new ArrayList<>();
    /**
     * Credits owed per seller, summed across sales until claimed.
     */
    private final Map<UUID, Integer> owedCredits = new HashMap<>();
    /**
     * Stacks returned on expiry, held per seller until claimed.
     */
    private final Map<UUID, List<ItemStack>> owedItems = new HashMap<>();
    /**
     * Persisted so listing ids keep increasing across reloads instead of starting over.
     */
    private long nextId = 1;

    /**
     * Loads the stored instance or creates a fresh one under this data name, then expires stale
     * listings, so every caller sees only live listings.
     */
    public static AuctionHouse get(MinecraftServer s) {
        AuctionHouse a = s.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(AuctionHouse::new, AuctionHouse::load, null),
                "starwars_holonet_auctions");
        a.expire(s);
        return a;
    }

    /**
     * Overworld game time is used both to stamp expiry and to compare it, so both sides use the
     * same clock.
     */
    private static long now(MinecraftServer s) {
        return s.overworld().getGameTime();
    }

    /** Move expired listings into the seller's returns. Called on every lookup. */
    private void expire(MinecraftServer s) {
        long t = now(s);
        Iterator<Listing> it = listings.iterator();
        while (it.hasNext()) {
            Listing l = it.next();
            // A listing is returned on the tick its expiry is reached: one listed at time 1000
            // expires at 73000 and goes back when the time is 73000 or later.
            if (l.expires <= t) {
                owedItems.computeIfAbsent(l.seller, k -> new ArrayList<>()).add(l.stack);
                it.remove();
                setDirty();
            }
        }
    }

    /**
     * Returns the backing list itself, so callers see later changes to it.
     */
    public List<Listing> listings() { return listings; }
    public int owedCredits(UUID u) { return owedCredits.getOrDefault(u, 0); }
    /**
     * Counts returned stacks, not the items in them.
     */
    public int owedItems(UUID u) { return owedItems.getOrDefault(u, List.of()).size(); }

    public long countFor(UUID u) {
        return listings.stream().filter(l -> l.seller.equals(u)).count();
    }

    /**
     * The checks run in order (empty hand, price range, per-seller cap), and the first failure
     * only shows an action-bar message and changes nothing.
     */
    public void list(ServerPlayer p, int price) {
        ItemStack hand = p.getMainHandItem();
        if (hand.isEmpty()) {
            p.displayClientMessage(Component.literal("§cHold the item you want to sell."), true);
            return;
        }
        if (price <= 0 || price > MAX_PRICE) {
            p.displayClientMessage(Component.literal("§cSet a price between 1 and "
                    + StarWarsCompat.fmt(MAX_PRICE) + "."), true);
            return;
        }
        if (countFor(p.getUUID()) >= MAX_PER_PLAYER) {
            p.displayClientMessage(Component.literal("§cYou already have " + MAX_PER_PLAYER + " listings up."), true);
            return;
        }
        // The copy is taken before the hand is emptied, so the listing keeps the full stack while
        // the player loses it.
        ItemStack stack = hand.copy();
        hand.setCount(0); // escrow: held by the auction until sold, withdrawn or expired
        // Post-increment: this listing takes the current id and the next one gets id + 1.
        listings.add(new Listing(nextId++, p.getUUID(), p.getGameProfile().getName(), stack, price,
                now(p.server) + 72_000L)); // 3 days x 24000 gametime
        setDirty();
        p.displayClientMessage(Component.literal("§aListed " + stack.getCount() + "× "
                + stack.getHoverName().getString() + " for §6" + StarWarsCompat.fmt(price)), true);
    }

    public void buy(ServerPlayer p, long id) {
        Listing l = find(id);
        if (l == null) {
            p.displayClientMessage(Component.literal("§7That listing is gone."), true);
            return;
        }
        // Buying your own listing is treated as withdrawing it.
        if (l.seller.equals(p.getUUID())) {
            cancel(p, id);
            return;
        }
        // If spending fails nothing has changed yet; the listing stays up.
        if (!StarWarsCompat.spend(p, l.price)) {
            p.displayClientMessage(Component.literal("§cYou can't afford " + StarWarsCompat.fmt(l.price) + "."), true);
            return;
        }
        // The listing is removed before anything is handed out, so a second buy of the same id
        // finds it gone.
        listings.remove(l);
        // merge adds to whatever the seller is already owed.
        owedCredits.merge(l.seller, Math.round(l.price * (1f - FEE)), Integer::sum);
        setDirty();
        ItemStack s = l.stack.copy();
        // If the stack doesn't fit in the inventory, what is left of it is dropped near the buyer.
        if (!p.getInventory().add(s)) {
            p.drop(s, false);
        }
        p.displayClientMessage(Component.literal("§aBought " + l.stack.getCount() + "× "
                + l.stack.getHoverName().getString() + " from " + l.sellerName), true);
        // Null when the seller is offline; the credits still wait in owedCredits.
        ServerPlayer seller = p.server.getPlayerList().getPlayer(l.seller);
        if (seller != null) {
            seller.sendSystemMessage(Component.literal("§3[HoloNet] §7Your " + l.stack.getHoverName().getString()
                    + " sold for §6" + StarWarsCompat.fmt(l.price) + "§7. Collect it at any terminal."));
        }
        if (l.price >= 2000) {
            News.post(p.server, News.Kind.EXCHANGE,
                    l.stack.getHoverName().getString() + " changes hands on the HoloNet for "
                            + StarWarsCompat.fmt(l.price) + ".", false);
        }
    }

    /**
     * Does nothing when the id is unknown or belongs to another seller.
     */
    public void cancel(ServerPlayer p, long id) {
        Listing l = find(id);
        if (l == null || !l.seller.equals(p.getUUID())) return;
        listings.remove(l);
        setDirty();
        ItemStack s = l.stack.copy();
        if (!p.getInventory().add(s)) {
            p.drop(s, false);
        }
        p.displayClientMessage(Component.literal("§7Listing withdrawn."), true);
    }

    public void claim(ServerPlayer p) {
        // Both entries are removed up front, so a repeated claim finds nothing.
        Integer c = owedCredits.remove(p.getUUID());
        List<ItemStack> items = owedItems.remove(p.getUUID());
        if (c == null && items == null) {
            p.displayClientMessage(Component.literal("§7Nothing waiting for you."), true);
            return;
        }
        setDirty();
        if (c != null) {
            StarWarsCompat.giveCredits(p, c, "auction sales");
        }
        if (items != null) {
            for (ItemStack s : items) {
                // Each owed stack is copied before it goes into the inventory; a stack that
                // doesn't fit is dropped near the player.
                if (!p.getInventory().add(s.copy())) {
                    p.drop(s.copy(), false);
                }
            }
        }
    }

    /**
     * Linear scan; returns the first listing with that id, or null.
     */
    private Listing find(long id) {
        for (Listing l : listings) {
            if (l.id == id) return l;
        }
        return null;
    }

    static AuctionHouse load(CompoundTag t, HolderLookup.Provider p) {
        AuctionHouse a = new AuctionHouse();
        // A missing NextId reads as 0, so it is raised to 1.
        a.nextId = Math.max(1, t.getLong("NextId"));
        for (Tag x : t.getList("Listings", Tag.TAG_COMPOUND)) {
            CompoundTag l = (CompoundTag) x;
            ItemStack s = ItemStack.parseOptional(p, l.getCompound("Item"));
            // A listing whose item parses to an empty stack is discarded.
            if (!s.isEmpty()) {
                a.listings.add(new Listing(l.getLong("Id"), l.getUUID("Seller"), l.getString("SellerName"),
                        s, l.getInt("Price"), l.getLong("Expires")));
            }
        }
        CompoundTag c = t.getCompound("OwedCredits");
        // Keys are UUID strings written by save(); any other key would make UUID.fromString throw.
        c.getAllKeys().forEach(k -> a.owedCredits.put(UUID.fromString(k), c.getInt(k)));
        CompoundTag it = t.getCompound("OwedItems");
        for (String k : it.getAllKeys()) {
            List<ItemStack> list = new ArrayList<>();
            for (Tag x : it.getList(k, Tag.TAG_COMPOUND)) {
                ItemStack s = ItemStack.parseOptional(p, (CompoundTag) x);
                if (!s.isEmpty()) list.add(s);
            }
            a.owedItems.put(UUID.fromString(k), list);
        }
        return a;
    }

    @Override
    public CompoundTag save(CompoundTag t, HolderLookup.Provider p) {
        t.putLong("NextId", nextId);
        ListTag l = new ListTag();
        for (Listing x : listings) {
            CompoundTag c = new CompoundTag();
            c.putLong("Id", x.id);
            c.putUUID("Seller", x.seller);
            c.putString("SellerName", x.sellerName);
            c.put("Item", x.stack.save(p));
            c.putInt("Price", x.price);
            c.putLong("Expires", x.expires);
            l.add(c);
        }
        t.put("Listings", l);
        CompoundTag c = new CompoundTag();
        owedCredits.forEach((k, v) -> c.putInt(k.toString(), v));
        t.put("OwedCredits", c);
        CompoundTag it = new CompoundTag();
        owedItems.forEach((k, v) -> {
            ListTag lt = new ListTag();
            v.forEach(s -> lt.add(s.save(p)));
            it.put(k.toString(), lt);
        });
        t.put("OwedItems", it);
        return t;
    }
}
