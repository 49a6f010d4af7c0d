/*
 * Runs one set of terminal actions too far away, then beside a removed terminal, then beside a
 * re-placed one, and expects only the last run to buy Spice or show news while the 10,000 ¢
 * balance stays untouched before it.
 */
package com.zenlebex.network;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenlebex.Play;
import com.zenlebex.compat.StarWarsCompat;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HoloNetworkTest {
    /** Actions from beyond 8 blocks or at no terminal are ignored; in range they act. */
    @Test
    void actsOnlyInRangeAtATerminal(@TempDir Path dir) {
        Play play = new Play(dir);
        StarWarsCompat.giveCredits(Play.player(), 10_000, "t");
        play.run("place 2 64 0 north", "use 2 64 0", "click Exchange");
        String[] actions = {"click Buy", "click News", "inv", "screen"};
        // The block centre is at x 2.5, so x 10.6 puts the player 8.1 blocks off, just past the
        // limit.
        String far = play.run("tp 10.6 64.5 0.5") + play.run(actions);
        // At x 10.5 the player is exactly 8.0 blocks off, still in range as the last run shows, so
        // in this second run only the missing block refuses.
        Play.player().level().setBlock(new BlockPos(2, 64, 0), Level.AIR);
        String gone = play.run("tp 10.5 64.5 0.5") + play.run(actions);
        for (String out : new String[] {far, gone}) {
            assertTrue(!out.contains("Player ") && !out.contains("1× Spice") && out.contains("credits: 10,000 ¢")
                    && out.contains("Buy / Sell here"), out);
        }
        String near = play.run("place 2 64 0 north") + play.run(actions);
        assertTrue(near.contains("Bought 1× Spice") && near.contains("1× Spice Crate") && near.contains("No news yet"), near);
    }
}
