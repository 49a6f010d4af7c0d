// Stand-in for the companion mod's API: the era, wanted levels, player stats and story events, as plain state.
package com.starwarsmod.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.BiConsumer;

import net.minecraft.server.level.ServerPlayer;

public final class StarWarsApi {
    private static final List<BiConsumer<ServerPlayer, String>> STORY = new ArrayList<>();
    private static final Map<UUID, Integer> WANTED = new HashMap<>();
    private static final Map<UUID, Map<String, Integer>> STATS = new HashMap<>();
    private static String era = "imperial";

    private StarWarsApi() {}

    public static String era() { return era; }
    public static void setEra(String value) { era = value; }

    public static int wanted(ServerPlayer player) { return WANTED.getOrDefault(player.getUUID(), 0); }
    public static void setWanted(ServerPlayer player, int level) { WANTED.put(player.getUUID(), level); }

    public static void addStat(ServerPlayer player, String stat, int amount) {
        STATS.computeIfAbsent(player.getUUID(), k -> new TreeMap<>()).merge(stat, amount, Integer::sum);
    }

    public static Map<String, Integer> stats(ServerPlayer player) {
        return STATS.getOrDefault(player.getUUID(), Map.of());
    }

    public static void onStory(BiConsumer<ServerPlayer, String> listener) { STORY.add(listener); }

    /** Fires a story event to every listener. */
    public static void story(ServerPlayer player, String event) {
        for (BiConsumer<ServerPlayer, String> l : STORY) l.accept(player, event);
    }

    /** A new game starts in the imperial era with no one wanted and no stats; listeners stay. */
    public static void reset() {
        era = "imperial";
        WANTED.clear();
        STATS.clear();
    }
}
