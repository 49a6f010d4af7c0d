/*
 * Tests of AuctionHouse called directly on the server's instance, with Play supplying the world,
 * players and the message output. The list helper holds 3 Bacta, lists them at a price and returns
 * the printed lines plus the count left in hand, so each test can spell out the expected sequence
 * as one string. Other tests move the game clock or save and reload to check expiry and
 * persistence.
 */
package com.zenlebex.auction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenlebex.Play;
import com.zenlebex.compat.StarWarsCompat;

import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AuctionHouseTest {
    @TempDir
    Path dir;

    /**
     * The instance is looked up from the running server on every call rather than cached.
     */
    private static AuctionHouse house() {
        return AuctionHouse.get(Play.server());
    }

    /** Lists 3 bacta; returns the messages and the count left in hand. */
    private static String list(Play play, int price) {
        play.run("hold starwars_holonet:bacta_canister 3");
        house().list(Play.player(), price);
        // run("") returns the messages printed by the listing; the hand count is appended with no
        // newline, so the next call's output follows it straight on, as in "…¢.\n3Player bar: …".
        return play.run("") + Play.player().getMainHandItem().getCount();
    }

    /** Prices outside 1..1,000,000 and a ninth listing are refused, the hand kept. */
    @Test
    void listLimits() {
        Play play = new Play(dir);
        String out = "", bounds = "Player bar: Set a price between 1 and 1,000,000 ¢.\n3";
        // 0 and 1,000,001 are refused, 1 and 1,000,000 accepted, so both bounds count; six of the
        // seven 2s bring the total to 8 and the seventh is refused.
        for (int price : new int[] {0, 1_000_001, 1, 1_000_000, 2, 2, 2, 2, 2, 2, 2}) out += list(play, price);
        String listed = "Player bar: Listed 3× Bacta Canister for ";
        assertEquals(bounds + bounds + listed + "1 ¢\n0" + listed + "1,000,000 ¢\n0" + (listed + "2 ¢\n0").repeat(6)
                + "Player bar: You already have 8 listings up.\n3", out);
    }

    /** The seller is owed 95% of each sale, rounded, and collects it once. */
    @Test
    void sellerShareClaimedOnce() {
        Play play = new Play(dir);
        var seller = Play.player();
        // Three listings at 1, 1000 and 2001; the Buyer gets exactly their sum, 3002.
        for (int price : new int[] {1, 1000, 2001}) list(play, price);
        play.run("join Buyer");
        StarWarsCompat.giveCredits(Play.player(), 3002, "t");
        // Each buy takes the oldest listing left; owed grows by 95% rounded: 0.95 to 1, then 950
        // for 951, then 1900.95 to 1901 for 2852.
        for (int owed : new int[] {1, 951, 2852}) {
            house().buy(Play.player(), house().listings().get(0).id);
            assertEquals(owed, house().owedCredits(seller.getUUID()));
        }
        // The first claim pays the 2852; the second finds nothing and prints the notice.
        house().claim(seller);
        house().claim(seller);
        assertEquals(2852, StarWarsCompat.balance(seller));
        assertTrue(play.run("").contains("Player bar: Nothing waiting for you."));
    }

    /** A listing made at t is still up at t + 71999 and in the seller's returns at t + 72000. */
    @Test
    void expiresOnTheTick() {
        Play play = new Play(dir);
        var me = Play.player().getUUID();
        // Five ticks first, so the listing is made at a time other than zero.
        play.run("tick 5");
        list(play, 10);
        play.run("tick 71999");
        assertEquals("1 0", house().listings().size() + " " + house().owedItems(me));
        play.run("tick 1");
        assertEquals("0 1", house().listings().size() + " " + house().owedItems(me));
    }

    /** Saving and loading keep the listings and what each seller is owed. */
    @Test
    void saveAndLoad() {
        Play play = new Play(dir);
        var me = Play.player().getUUID();
        list(play, 10);
        // Moving game time on by 72000 expires the first listing, returning its stack to the
        // seller; the next two are listed at 72000 and so expire at 144000.
        Play.server().overworld().gameTime += 72_000;
        list(play, 500);
        list(play, 700);
        play.run("join Buyer");
        StarWarsCompat.giveCredits(Play.player(), 700, "t");
        // Listing id 3 is the one at 700, so the seller is owed 665, 95% of 700, and listing 2 is
        // left.
        house().buy(Play.player(), 3);
        var provider = Play.server().registryAccess();
        AuctionHouse a = AuctionHouse.load(house().save(new CompoundTag(), provider), provider);
        AuctionHouse.Listing l = a.listings().get(0);
        assertEquals("1 2 " + me + " Player 3× Bacta Canister 500 144000 665 1", a.listings().size() + " " + l.id
                + " " + l.seller + " " + l.sellerName + " " + l.stack.getCount() + "× " + l.stack.getHoverName().getString()
                + " " + l.price + " " + l.expires + " " + a.owedCredits(me) + " " + a.owedItems(me));
    }
}
