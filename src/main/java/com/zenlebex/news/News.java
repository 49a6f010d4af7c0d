/*
 * Keeps a newest-first, capped list of dated headlines, a per-planet integer map and the last
 * bulletin day, all stored in the overworld's saved data under one name. get loads or creates that
 * instance, and load and save mirror each other on the Stories, Control and LastDaily keys. post
 * adds a story stamped with the current day, trims the list and marks the data dirty so it is
 * written, then can send the text with a chime to every online player. Newsroom reads and writes
 * control and lastDaily directly and calls setDirty itself.
 */
package com.zenlebex.news;

import com.zenlebex.registry.ModSounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * A small persisted bulletin board of galactic headlines. Entries are capped so
 * the save never grows without bound.
 */
public final class News extends SavedData {

    /**
     * Each kind carries a formatting-code prefix that post puts before the text in chat, plus a
     * label.
     */
    public enum Kind {
        WAR("§c", "WAR"), BOUNTY("§6", "BOUNTY"), HERO("§b", "HEROES"),
        MARKET("§a", "MARKETS"), EXCHANGE("§7", "EXCHANGE"), GALAXY("§f", "GALAXY");
        public final String color, tag;
        Kind(String color, String tag) { this.color = color; this.tag = tag; }
    }

    /**
     * day is the world day number at posting time.
     */
    public record Story(long day, Kind kind, String text) {}

    public static final int MAX = 40;
    /**
     * Newest first, because post inserts at index 0 and trims from the end.
     */
    final List<Story> stories = new ArrayList<>();
    /**
     * Last control value seen for each planet path; Newsroom compares new readings against it to
     * detect a flip.
     */
    final Map<String, Integer> control = new HashMap<>();
    /**
     * -1 until a bulletin has run, and also the value restored when LastDaily is absent from the
     * save.
     */
    long lastDaily = -1;

    static News load(CompoundTag tag, HolderLookup.Provider p) {
        News n = new News();
        for (Tag t : tag.getList("Stories", Tag.TAG_COMPOUND)) {
            CompoundTag ct = (CompoundTag) t;
            Kind k;
            // Kind.valueOf throws for a name that matches no constant, so such entries load as
            // GALAXY instead of aborting the load.
            try { k = Kind.valueOf(ct.getString("Kind")); } catch (IllegalArgumentException e) { k = Kind.GALAXY; }
            n.stories.add(new Story(ct.getLong("Day"), k, ct.getString("Text")));
        }
        CompoundTag c = tag.getCompound("Control");
        c.getAllKeys().forEach(key -> n.control.put(key, c.getInt(key)));
        n.lastDaily = tag.contains("LastDaily") ? tag.getLong("LastDaily") : -1;
        return n;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider p) {
        ListTag list = new ListTag();
        for (Story s : stories) {
            CompoundTag ct = new CompoundTag();
            ct.putLong("Day", s.day);
            ct.putString("Kind", s.kind.name());
            ct.putString("Text", s.text);
            list.add(ct);
        }
        tag.put("Stories", list);
        CompoundTag c = new CompoundTag();
        control.forEach(c::putInt);
        tag.put("Control", c);
        tag.putLong("LastDaily", lastDaily);
        return tag;
    }

    public static News get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(News::new, News::load, null),
                "starwars_holonet_news");
    }

    public List<Story> stories() { return stories; }

    /** Add a headline (kept to the newest {@link #MAX}) and optionally chat it. */
    public static void post(MinecraftServer server, Kind kind, String text, boolean chat) {
        News n = get(server);
        n.stories.add(0, new Story(server.overworld().getDayTime() / 24000L, kind, text));
        while (n.stories.size() > MAX) n.stories.remove(n.stories.size() - 1);
        // Without this the added story would not be written to the save.
        n.setDirty();
        if (chat) {
            server.getPlayerList().broadcastSystemMessage(
                    Component.literal("§3[HoloNet] " + kind.color + text), false);
            for (ServerPlayer p : server.getPlayerList().getPlayers())
                p.playNotifySound(ModSounds.HOLONET_CHIME.get(), SoundSource.PLAYERS, 0.7f, 1.0f);
        }
    }
}
