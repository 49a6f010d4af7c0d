/*
 * Checks how Commodity.factor prices goods per planet: a planet in a good's factors map gets its
 * listed value times the current era's multiplier, and any other planet gets a value spread by
 * hashing its name. Both tests set the era through a Play command first.
 */
package com.zenlebex.market;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenlebex.Play;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommodityTest {
    @TempDir
    Path dir;

    /** A listed planet's factor is its listed value times the era's multiplier for the good. */
    @Test
    void listedTimesEra() {
        Play play = new Play(dir);
        // Each row is an era name followed by the six goods' multipliers in declaration order, so
        // ordinal + 1 picks a good's column; the first entry of each factors map serves as the
        // listed planet.
        for (String row : new String[] {"imperial 1.2 1 1 1.2 1 1", "sith 1.2 1 1 1.2 1 1",
                "old_republic 1 1 1.2 1 1.4 1", "clone_wars 1 1.3 1.3 1.25 .85 1",
                "new_republic 1 .9 1 1 1 1.3", "first_order 1.2 1 1.35 1.35 1 1"}) {
            String[] m = row.split(" ");
            play.run("era " + m[0]);
            for (Commodity c : Commodity.values()) {
                var listed = c.factors.entrySet().iterator().next();
                assertEquals(listed.getValue() * Float.parseFloat(m[c.ordinal() + 1]),
                        c.factor(listed.getKey()), 1e-5f, row + " " + c);
            }
        }
    }

    /** An unlisted planet gets a hashed spread covering 0.8..1.3 and never leaving it. */
    @Test
    void unlistedSpread() {
        new Play(dir).run("era new_republic");
        float lo = 2, hi = 0;
        // 3000 made-up planet names for each of three goods; the lowest factor must fall in
        // 0.8..0.81 and the highest above 1.29, with 1.3001 allowing for float error at the top.
        for (Commodity c : new Commodity[] {Commodity.SPICE, Commodity.TIBANNA, Commodity.CORUSCA}) {
            for (int i = 0; i < 3000; i++) {
                float f = c.factor("p" + i);
                lo = Math.min(lo, f);
                hi = Math.max(hi, f);
            }
        }
        assertTrue(lo >= .8f && lo < .81f && hi > 1.29f && hi < 1.3001f, lo + " " + hi);
    }
}
