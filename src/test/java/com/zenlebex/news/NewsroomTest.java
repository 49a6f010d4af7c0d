/*
 * Drives the newsroom through the Play console and checks which stories it files for story events,
 * rising wanted levels, territory flips and the daily market bulletin. Filing shows up as a new
 * entry at index 0 of the live, newest-first News list, or as a "chat: [HoloNet]" line in the
 * console output.
 */
package com.zenlebex.news;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenlebex.Play;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NewsroomTest {
    @TempDir
    Path dir;

    /** Each story event files its headline (kind, "!" if chatted), with defaults for missing fields. */
    @Test
    void storyEvents() {
        Play play = new Play(dir);
        List<News.Story> news = News.get(Play.server()).stories();
        // Each case is the event sent with the story command, the expected kind with "!" when it
        // was also chatted, and a piece of the headline; a blank kind means nothing is filed, as
        // for a quest with no title or a non-numeric table amount.
        String[][] cases = {
                {"conquest_won|hoth", "WAR!", "conquest of Hoth!"},
                {"conquest_won", "WAR!", "of a rim world!"},
                {"conquest_lost|ahch_to", "WAR!", "from Ahch To;"},
                {"conquest_lost", "WAR!", "from a rim world;"},
                {"conquest_space|bespin", "WAR", "above Bespin!"},
                {"conquest_space", "WAR", "above the outer rim!"},
                {"quest|q1|Destroy the Death Star", "HERO!", "destroyed! Player breached"},
                {"quest|q2|Trench Run", "HERO!", "Star has been destroyed"},
                {"quest|death_star", "HERO!", "Star has been destroyed"},
                {"quest|q3|Rescue", "HERO", "Player completes mission: 'Rescue'!"},
                {"quest|q4", ""},
                {"era|e|Clone Wars", "GALAXY!", "enters Clone Wars!"},
                {"era|Old Republic", "GALAXY!", "enters Old Republic!"},
                {"kessel_record|11", "GALAXY!", "Player clocks an astonishing 11s"},
                {"kessel_record", "GALAXY!", " ?s"},
                {"dogfight_end|a|7", "HERO", "Player survives 7 waves"},
                {"dogfight_end|5", "HERO", " 5 waves"},
                {"dogfight_end", "HERO", " multiple waves"},
                {"table_win|Pazaak|2500", "EXCHANGE", "Player wins 2,500 ¢ at Pazaak!"},
                {"table_win|Pazaak|lots", ""},
                {"ending|light", "HERO!", "LIGHT TRIUMPHS"},
                {"ending|dark", "WAR!", "DARK RULE"},
                {"ending|grey", "GALAXY!", "EQUILIBRIUM"},
                {"ending", "GALAXY!", "EQUILIBRIUM"}};
        for (String[] c : cases) {
            int n = news.size();
            String out = play.run("story " + c[0]);
            // The list size before and after tells whether a story was filed; the new head's kind
            // is then compared, with "!" added when the output holds a [HoloNet] line.
            assertEquals(c[1], news.size() == n ? "" : news.get(0).kind() + (out.contains("[HoloNet]") ? "!" : ""), c[0]);
            assertTrue(c.length < 3 || news.get(0).text().contains(c[2]), news.get(0).text());
        }
    }

    /** A bounty is posted at wanted level 3 and up, only when the level rose. */
    @Test
    void bountyWhenLevelRises() {
        Play play = new Play(dir);
        play.run("join Rulebreaker");
        for (String step : new String[] {"2 ", "3 Reward: 4,500 ¢", "3 ", "4 Reward: 6,000 ¢"}) {
            // Setting 3 twice files only once, and the reward grows from 4,500 ¢ at level 3 to
            // 6,000 ¢ at level 4.
            String out = play.run("wanted " + step.charAt(0), "tick 600");
            assertEquals(step.length() > 2, out.contains("Empire: Rulebreaker, last seen on Overworld. "
                    + step.substring(2)), out);
        }
    }

    /** Control crossing 50 makes news; a first sighting or staying on one side does not. */
    @Test
    void territoryFlips() {
        Play play = new Play(dir);
        // Each step is a two-digit control value, then the expected chat headline if any: 60 is a
        // first reading, 48 and 52 cross 50, 52 to 50 stays on the high side, 49 crosses down and
        // 50 crosses back up.
        for (String step : new String[] {"60 ", "48 Rebels liberate Tatooine", "52 Tatooine falls",
                "50 ", "49 Rebels liberate Tatooine", "50 Tatooine falls"}) {
            String out = play.run("territory tatooine " + step.substring(0, 2), "tick 600");
            assertEquals(step.length() > 3, out.contains("chat: [HoloNet] " + step.substring(3)), step + out);
        }
    }

    /** The market bulletin (shortage, glut, headline) is filed once a day. */
    @Test
    void oneBulletinADay() {
        Play play = new Play(dir);
        List<News.Story> news = News.get(Play.server()).stories();
        // 1200 ticks file the day's three bulletin stories; a further 24000 ticks, one in-game
        // day, add exactly three more.
        play.run("tick 1200");
        assertEquals(3, news.size(), news::toString);
        play.run("tick 24000");
        assertEquals(6, news.size(), news::toString);
    }
}
