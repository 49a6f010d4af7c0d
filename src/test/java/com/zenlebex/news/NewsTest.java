/*
 * Tests the News store: posting trims it to the newest 40 stories, and loading saved stories turns
 * an unknown kind name into GALAXY.
 */
package com.zenlebex.news;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zenlebex.Play;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NewsTest {
    /** Only the newest 40 stories are kept, newest first. */
    @Test
    void keepsNewest40(@TempDir Path dir) {
        new Play(dir);
        for (int i = 0; i < 45; i++) News.post(Play.server(), News.Kind.MARKET, "s" + i, false);
        List<News.Story> s = News.get(Play.server()).stories();
        // After posting s0 to s44, the newest-first list starts with s44 and its 40th entry is s5,
        // so s0 to s4 were dropped.
        assertEquals("40 s44 s5", s.size() + " " + s.get(0).text() + " " + s.get(39).text());
    }

    /** A story of a kind the enum does not have loads as GALAXY; the others keep theirs. */
    @Test
    void unknownKindLoadsAsGalaxy() {
        ListTag list = new ListTag();
        for (String kind : new String[] {"BOGUS", "WAR"}) {
            CompoundTag t = new CompoundTag();
            t.putLong("Day", 3);
            t.putString("Kind", kind);
            t.putString("Text", kind);
            list.add(t);
        }
        CompoundTag tag = new CompoundTag();
        tag.put("Stories", list);
        // Each story keeps its day and text and only the kind falls back; the loaded list follows
        // the saved order.
        assertEquals("[Story[day=3, kind=GALAXY, text=BOGUS], Story[day=3, kind=WAR, text=WAR]]",
                News.load(tag, null).stories().toString());
    }
}
