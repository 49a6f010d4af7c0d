/*
 * Tests Exchange pricing with the player and server from a new Play, often setting trade pressure
 * directly in the state's map under "planet|COMMODITY" keys so a price is fixed before the action.
 * Balances are read back through StarWarsCompat to compare against stepped totals worked out by
 * sum.
 */
package com.zenlebex.market;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zenlebex.Play;
import com.zenlebex.compat.StarWarsCompat;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExchangeTest {
    private static final String HERE = "overworld";

    @TempDir
    Path dir;

    /**
     * Same stepped total as the per-unit pricing: unit 200, step 0.98, n 2 gives 200 + 196 = 396.
     */
    private static int sum(int unit, double step, int n) {
        int total = 0;
        for (int i = 0; i < n; i++) total += Math.round(unit * (float) Math.pow(step, i));
        return total;
    }

    /** Each further unit bought costs 2% more, each further unit sold pays 2% less. */
    @Test
    void stepPerUnit() {
        new Play(dir);
        var p = Play.player();
        var s = Play.server();
        StarWarsCompat.giveCredits(p, 10_000, "t");
        int cost = sum(Exchange.price(s, HERE, Commodity.BACTA), 1.02, 5);
        Exchange.buy(p, HERE, Commodity.BACTA, 5);
        assertEquals(10_000 - cost, StarWarsCompat.balance(p));
        // Pressure is set to 0.5 before selling so the sell price no longer depends on the buy
        // just made.
        Exchange.state(s).pressure.put(HERE + "|BACTA", .5f);
        int pay = sum(Exchange.sellPrice(s, HERE, Commodity.BACTA), .98, 5);
        Exchange.sell(p, HERE, Commodity.BACTA, 5);
        assertEquals(10_000 - cost + pay, StarWarsCompat.balance(p));
    }

    /** Trade pressure stays within 0.5..2.0 however much is bought or sold. */
    @Test
    void pressureClamped() {
        new Play(dir);
        StarWarsCompat.giveCredits(Play.player(), 1_000_000, "t");
        var pressure = Exchange.state(Play.server()).pressure;
        // Five buys of 16 make 80 units, far more than the cap allows, so pressure stops at 2;
        // selling the same 80 drives it down to the floor of 0.5.
        for (int i = 0; i < 5; i++) Exchange.buy(Play.player(), HERE, Commodity.WROSHYR, 16);
        assertEquals(2f, pressure.get(HERE + "|WROSHYR"));
        Exchange.sell(Play.player(), HERE, Commodity.WROSHYR, 80);
        assertEquals(.5f, pressure.get(HERE + "|WROSHYR"));
    }

    /** Pressure decays 20% a day toward 1.0, for at most 30 days, and is dropped within 1%. */
    @Test
    void pressureDecays() {
        new Play(dir);
        var s = Play.server();
        var pressure = Exchange.state(s).pressure;
        pressure.put("a", 5f);
        // Day time is moved on directly, and the next state() call applies the decay: a day takes
        // 20% of the excess, so 5 becomes 1 + 4 × 0.8 = 4.2.
        s.overworld().dayTime += 24_000;
        Exchange.state(s);
        assertEquals(4.2f, pressure.get("a"), 1e-5f);
        pressure.put("b", 11f);
        s.overworld().dayTime += 40 * 24_000;
        Exchange.state(s);
        // Of the 40 days only 30 are applied, leaving b at 1 + 10 × 0.8^30 ≈ 1.012, more than 1%
        // off; a, at about 1.004, is within 1% and removed.
        assertEquals(1 + 10 * (float) Math.pow(.8, 30), pressure.get("b"), 1e-5f);
        assertEquals(null, pressure.get("a"));
    }

    /** A sell price of 125% of base or more adds 10% and 4 experience a unit; below, nothing. */
    @Test
    void highDemandBonus() {
        Play play = new Play(dir);
        var p = Play.player();
        var s = Play.server();
        int high = Math.round(Commodity.SPICE.base * 1.25f);
        // Runs once at the bonus threshold and once one credit below; pressure climbs from 0.5 in
        // steps of 0.001 until the sell price reaches the target, and the assert checks it hits it
        // exactly.
        for (int unit : new int[] {high, high - 1}) {
            float pr = .5f;
            do Exchange.state(s).pressure.put(HERE + "|SPICE", pr += .001f);
            while (Exchange.sellPrice(s, HERE, Commodity.SPICE) < unit);
            assertEquals(unit, Exchange.sellPrice(s, HERE, Commodity.SPICE));
            play.run("give starwars_holonet:spice_crate 2");
            int balance = StarWarsCompat.balance(p), xp = p.totalExperience, pay = sum(unit, .98, 2);
            Exchange.sell(p, HERE, Commodity.SPICE, 2);
            // At the threshold the 2 units earn 10% more, at least 5 credits, and 4 experience
            // each, 8 in all; one credit below, they earn neither.
            pay += unit == high ? Math.max(5, Math.round(pay * .1f)) : 0;
            assertEquals(pay, StarWarsCompat.balance(p) - balance);
            assertEquals(unit == high ? 8 : 0, p.totalExperience - xp);
        }
    }
}
