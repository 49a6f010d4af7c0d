package com.zenlebex.compat;

import com.zenlebex.ZenleBex;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModList;

/**
 * The bridge to the optional companion mod "starwarsmod", and the HoloNet wallet. Every call into
 * the companion goes through reflection, so this mod runs without it.
 */
public final class StarWarsCompat {
    private StarWarsCompat() {}

    public static final String MOD_ID = "starwarsmod";
    /** The wallet: credits are an int in the player's persistent data under this key. */
    private static final String CREDITS = "starwars_holonet_credits";

    private static final Map<String, Method> API = new HashMap<>();
    private static Class<?> api;
    /**
     * Makes sure the API class is looked up once. If that fails, api stays null and every call
     * answers its fallback.
     */
    private static boolean apiResolved;

    public static boolean loaded() {
        return ModList.get().isLoaded(MOD_ID);
    }

    /** Calls the companion's StarWarsApi.name(args); a missing mod or a failed call gives the fallback. */
    private static Object call(String name, Object fallback, Class<?>[] types, Object... args) {
        if (!apiResolved) {
            apiResolved = true;
            if (loaded()) try {
                api = Class.forName("com.starwarsmod.api.StarWarsApi");
            } catch (ReflectiveOperationException | LinkageError x) { ZenleBex.LOG.debug("no starwarsmod API", x); }
        }
        if (api == null) return fallback;
        try {
            Method m = API.get(name);
            if (m == null) API.put(name, m = api.getMethod(name, types));
            return m.invoke(null, args);
        } catch (ReflectiveOperationException | RuntimeException x) {
            ZenleBex.LOG.debug("starwarsmod API call " + name + " failed", x);
            return fallback;
        }
    }

    public static int balance(ServerPlayer player) {
        return player.getPersistentData().getInt(CREDITS);
    }

    /** Takes the amount, or nothing and false when the balance is short. */
    public static boolean spend(ServerPlayer player, int amount) {
        int balance = balance(player);
        if (balance < amount) return false;
        player.getPersistentData().putInt(CREDITS, balance - amount);
        return true;
    }

    /** Adds the amount and shows it with the reason on the action bar, e.g. "+1,234 ¢ sold 3× Spice". */
    public static void giveCredits(ServerPlayer player, int amount, String reason) {
        player.getPersistentData().putInt(CREDITS, balance(player) + amount);
        player.displayClientMessage(Component.literal("§6+" + fmt(amount) + " §7" + reason), true);
    }

    /** 1234 gives "1,234 ¢". */
    public static String fmt(int credits) {
        return String.format(Locale.ROOT, "%,d ¢", credits);
    }

    /** The companion's planets: the server's levels in its namespace, in the server's order. */
    public static List<ResourceKey<Level>> planets(MinecraftServer server) {
        if (!loaded()) return List.of();
        return server.levelKeys().stream().filter(k -> k.location().getNamespace().equals(MOD_ID)).toList();
    }

    public static String planetName(ResourceKey<Level> level) {
        return planetName(level.location().getPath());
    }

    /** "ahch_to" gives "Ahch To". */
    public static String planetName(String path) {
        return Arrays.stream(path.split("_")).filter(w -> !w.isEmpty())
                .map(w -> Character.toUpperCase(w.charAt(0)) + w.substring(1)).collect(Collectors.joining(" "));
    }

    public static String era() {
        return (String) call("era", "imperial", new Class<?>[0]);
    }

    public static int wanted(ServerPlayer player) {
        return (int) call("wanted", 0, new Class<?>[] {ServerPlayer.class}, player);
    }

    public static void record(ServerPlayer player, String stat, int amount) {
        call("addStat", null, new Class<?>[] {ServerPlayer.class, String.class, int.class}, player, stat, amount);
    }

    public static void onStory(BiConsumer<ServerPlayer, String> listener) {
        call("onStory", null, new Class<?>[] {BiConsumer.class}, listener);
    }
}
