/*
 * Produces headlines for News from server ticks, entity deaths and story events routed in through
 * StarWarsCompat. Every 600 ticks the tick handler compares each planet's control value, fetched
 * by reflection, with the value stored in News and posts a war story when it crosses 50. The same
 * pass posts a bounty when a player's wanted level reaches a new high of 3 or more, and runs the
 * morning bulletin once per exchange day. The morning bulletin reports the highest and lowest
 * price-to-base ratios across planets and commodities and adds an era-dependent filler line.
 * handleStoryEvent turns '|'-separated event strings into headlines.
 */
package com.zenlebex.news;

import com.zenlebex.ZenleBex;
import com.zenlebex.compat.StarWarsCompat;
import com.zenlebex.market.Commodity;
import com.zenlebex.market.Exchange;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * The newsroom: periodically inspects galactic state and files headlines. Reacts
 * to territory control flipping, new fugitives, and a daily market bulletin.
 * Story events registered through {@link StarWarsCompat#onStory} become news too.
 */
@EventBusSubscriber(modid = "starwars_holonet")
public final class Newsroom {
    private Newsroom() {}

    /**
     * Last wanted level seen per player, held only in memory, so after a restart every player
     * counts as 0 again.
     */
    private static final Map<UUID, Integer> WANTED_SEEN = new HashMap<>();
    /**
     * Looked up at most once: controlResolved stays true even when the lookup fails, so control
     * then stays null and no retry happens.
     */
    private static Method control;
    private static boolean controlResolved;

    /**
     * Returns the planet's control value, or -1 when the reflective method is absent or the call
     * throws.
     */
    private static int control(MinecraftServer s, String planet) {
        if (!controlResolved) {
            controlResolved = true;
            if (StarWarsCompat.loaded()) try {
                control = Class.forName("com.starwarsmod.world.Territory")
                        .getMethod("control", MinecraftServer.class, String.class);
            } catch (ReflectiveOperationException | LinkageError x) { ZenleBex.LOG.debug("no territory API", x); }
        }
        if (control == null) return -1;
        try { return (int) control.invoke(null, s, planet); } catch (ReflectiveOperationException | RuntimeException x) { return -1; }
    }

    static {
        // wire the story webhooks into the newsroom
        StarWarsCompat.onStory(Newsroom::handleStoryEvent);
    }

    /**
     * Filler pools: morning picks one pool by era and one line from it per exchange day.
     */
    private static final String[] COLOUR = {
            "Senate debates new tariffs on Outer Rim shipping lanes.",
            "Podracing season opens on Tatooine: Boonta Eve odds favour the Hutts.",
            "Kuat Drive Yards reports record orders for Star Destroyers.",
            "Imperial Census Bureau urges citizens to report Force-sensitive children.",
            "Mon Calamari shipyards deny building anything at all.",
            "Jawa traders warn of a droid motivator shortage.",
            "Ewok festival on Endor draws record crowds of Ewoks.",
            "Wookiee life-debt disputes clog Kashyyyk's courts.",
            "Holo-drama 'Hearts of Alderaan' renewed for a ninth season.",
            "Hutt Cartel denies everything, including this headline." };

    private static final String[] COLOUR_CLONE_WARS = {
            "Republic Grand Army mobilizes fresh clone battalions on Coruscant.",
            "Separatist droid foundries on Geonosis running triple production shifts.",
            "Jedi Council dispatches generals to reinforce Outer Rim sieges.",
            "Banking Clan warns of severe hyperlane tariff instability.",
            "Senate debates emergency wartime powers for the Supreme Chancellor." };

    private static final String[] COLOUR_FIRST_ORDER = {
            "First Order battlecruisers deploy heavy patrols through the Unknown Regions.",
            "Resistance reconnaissance operatives reported active along the Outer Rim.",
            "Supreme Leader addresses the legions; planetary conscription enforced.",
            "Resistance cells reported operating in secret across the Outer Rim." };

    private static final String[] COLOUR_OLD_REPUBLIC = {
            "Sith Empire dreadnought fleet clashes with Republic armada along the Perlemian.",
            "Jedi enclaves summon all pathfinders and guardians to defend key sanctums.",
            "Kyber trade routes heavily contested between Sith marauders and Republic patrols." };

    @SubscribeEvent
    public static void tick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        if (server.getTickCount() % 600 != 0) return;          // every 30 s

        News news = News.get(server);

        // territory flips
        for (ResourceKey<Level> key : StarWarsCompat.planets(server)) {
            String planet = key.location().getPath();
            int c = control(server, planet);
            // The first negative reading ends the scan for this round, so later planets are
            // neither stored nor checked.
            if (c < 0) break;
            // put returns the previous value, so one call stores the new reading and yields the
            // old one; a first sighting gives null and posts nothing.
            Integer before = news.control.put(planet, c);
            news.setDirty();
            if (before == null) continue;
            String name = StarWarsCompat.planetName(planet);
            // Crossing 50 decides the story: 48 then 52 posts the Empire line, 55 then 40 the
            // rebel line, and 52 then 60 posts nothing.
            if (before < 50 && c >= 50)
                News.post(server, News.Kind.WAR, name + " falls to the Empire. Imperial garrisons tighten their grip.", true);
            else if (before >= 50 && c < 50)
                News.post(server, News.Kind.WAR, "Rebels liberate " + name + "! Imperial forces are in retreat.", true);
        }

        // bounties
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            int w = StarWarsCompat.wanted(p);
            int seen = WANTED_SEEN.getOrDefault(p.getUUID(), 0);
            // Posts only at level 3 or more and above the last seen level: 3 after 0 posts with a
            // reward of fmt(4500), staying at 3 does not. The stored level is updated every round,
            // drops included, so falling to 1 and climbing back to 3 posts again.
            if (w >= 3 && w > seen)
                News.post(server, News.Kind.BOUNTY, "WANTED by the Empire: " + p.getGameProfile().getName()
                        + ", last seen on " + StarWarsCompat.planetName(p.level().dimension())
                        + ". Reward: " + StarWarsCompat.fmt(w * 1500) + ", alive or otherwise.", true);
            WANTED_SEEN.put(p.getUUID(), w);
        }

        // daily market bulletin, once whenever the exchange day changes
        long day = Exchange.day(server);
        // Any change of exchange day triggers one bulletin; lastDaily is stored and marked dirty
        // first, so the day survives a restart and its bulletin is not repeated.
        if (day != news.lastDaily) {
            news.lastDaily = day;
            news.setDirty();
            morning(server);
        }
    }

    /** Turns a '|'-separated story event into a headline. */
    public static void handleStoryEvent(ServerPlayer p, String event) {
        // Null or empty events produce no headline.
        if (event == null || event.isEmpty()) return;
        MinecraftServer server = p != null ? p.server : null;
        // With no player, the running server is used unless it has stopped.
        if (server == null && !ServerLifecycleHooks.getCurrentServer().isStopped()) {
            server = ServerLifecycleHooks.getCurrentServer();
        }
        if (server == null) return;

        // parts[0] is the event kind and later fields vary by kind, such as a planet for the
        // conquest events or an id and title for quest.
        String[] parts = event.split("\\|");
        String kind = parts[0];
        // Events without a player credit the generic name in the headline text.
        String ply = p != null ? p.getGameProfile().getName() : "Allied Forces";

        // A kind not matched below posts nothing.
        switch (kind) {
            case "conquest_won" -> {
                String world = parts.length > 1 ? StarWarsCompat.planetName(parts[1]) : "a rim world";
                News.post(server, News.Kind.WAR, "§6VICTORY: §r" + ply + " and allied forces have secured complete conquest of " + world + "!", true);
                // The stat is recorded only when a player triggered the event.
                if (p != null) StarWarsCompat.record(p, "conquest_news_broadcast", 1);
            }
            case "conquest_lost" -> {
                String world = parts.length > 1 ? StarWarsCompat.planetName(parts[1]) : "a rim world";
                News.post(server, News.Kind.WAR, "§cDEFEAT: Sector fleet driven back from " + world + "; garrisons overwhelmed.", true);
            }
            case "conquest_space" -> {
                String world = parts.length > 1 ? StarWarsCompat.planetName(parts[1]) : "the outer rim";
                News.post(server, News.Kind.WAR, "§eSPACE BATTLE: Massive orbital fleet engagement reported above " + world + "!", false);
            }
            case "quest" -> {
                String qid = parts.length > 1 ? parts[1] : "";
                String title = parts.length > 2 ? parts[2] : "";
                // A quest id containing death_star, or a title mentioning death star or trench run
                // in any case, gets the breaking story. Any other titled quest gets a plain
                // headline, and an untitled quest that matches none of these posts nothing.
                if (qid.contains("death_star") || title.toLowerCase().contains("death star") || title.toLowerCase().contains("trench run")) {
                    News.post(server, News.Kind.HERO, "§6BREAKING: The Death Star has been destroyed! " + ply + " breached the thermal exhaust port in a stunning victory!", true);
                    if (p != null) StarWarsCompat.record(p, "heroic_news_headlines", 1);
                } else if (!title.isEmpty()) {
                    News.post(server, News.Kind.HERO, ply + " completes mission: '" + title + "'!", false);
                    if (p != null) StarWarsCompat.record(p, "heroic_news_headlines", 1);
                }
            }
            case "era" -> {
                // Prefers the third field, then the second: 'era|x|Name' announces Name and
                // 'era|x' announces x.
                String title = parts.length > 2 ? parts[2] : (parts.length > 1 ? parts[1] : "");
                News.post(server, News.Kind.GALAXY, "§bGALACTIC EPOCH: The galaxy enters " + title + "!", true);
            }
            case "kessel_record" -> {
                String sec = parts.length > 1 ? parts[1] : "?";
                News.post(server, News.Kind.GALAXY, "§6SPEED RECORD: " + ply + " clocks an astonishing " + sec + "s on the Kessel Run!", true);
            }
            case "dogfight_end" -> {
                // Same field preference as era, with 'multiple' when only the kind is given.
                String waves = parts.length > 2 ? parts[2] : (parts.length > 1 ? parts[1] : "multiple");
                News.post(server, News.Kind.HERO, "§eSIMULATOR ACE: " + ply + " survives " + waves + " waves in orbital dogfight combat!", false);
            }
            case "table_win" -> {
                String game = parts.length > 1 ? parts[1] : "Sabacc";
                String stake = parts.length > 2 ? parts[2] : "big";
                // A stake that is not an integer drops the headline silently. With no stake, the win
                // reads "big".
                try {
                    // A stake given as 2500 is shown through fmt(2500), not as the raw string.
                    News.post(server, News.Kind.EXCHANGE, "§eHIGH ROLLER: " + ply + " wins " + (parts.length > 2 ? StarWarsCompat.fmt(Integer.parseInt(stake)) : stake) + " at " + game + "!", false);
                } catch (NumberFormatException ignored) {}
            }
            case "ending" -> {
                String align = parts.length > 1 ? parts[1] : "balance";
                // Any alignment other than light or dark, including a missing one, gets the
                // equilibrium headline.
                if ("light".equals(align)) {
                    News.post(server, News.Kind.HERO, "§bLIGHT TRIUMPHS: " + ply + " redeems the galaxy, restoring the Jedi and peace!", true);
                } else if ("dark".equals(align)) {
                    News.post(server, News.Kind.WAR, "§cDARK RULE: " + ply + " seizes absolute dominion! A new Sith Order reigns.", true);
                } else {
                    News.post(server, News.Kind.GALAXY, "§7EQUILIBRIUM: " + ply + " walks the path between light and dark, anchoring cosmic balance.", true);
                }
            }
        }
    }

    /** Daily bulletin: the most over/under-priced good plus filler colour. */
    private static void morning(MinecraftServer server) {
        Commodity hiC = null, loC = null; String hiP = null, loP = null;
        // hi starts at 0 and lo at the float maximum, so the first ratio above 0 and the first
        // below the maximum seed them.
        float hi = 0, lo = Float.MAX_VALUE;
        for (ResourceKey<Level> key : StarWarsCompat.planets(server)) {
            for (Commodity c : Commodity.values()) {
                String planet = key.location().getPath();
                // Ratio of current price to base, for example a price of 150 on a base of 100
                // gives 1.5.
                float ratio = (float) Exchange.price(server, planet, c) / c.base;
                // Strict comparisons keep the first pair found when ratios tie.
                if (ratio > hi) { hi = ratio; hiC = c; hiP = planet; }
                if (ratio < lo) { lo = ratio; loC = c; loP = planet; }
            }
        }
        if (hiC != null)
            News.post(server, News.Kind.MARKET, hiC.label + " shortage on " + StarWarsCompat.planetName(hiP)
                    + ": buyers pay " + StarWarsCompat.fmt(Exchange.price(server, hiP, hiC)) + " a unit.", false);
        // Skips the glut line when it would name the same good on the same planet as the shortage,
        // as with a single pair or all ratios equal. When no ratio exceeds 0, hiC stays null, only
        // the glut posts, and hiP is never read.
        if (loC != null && (hiC != loC || !hiP.equals(loP)))
            News.post(server, News.Kind.MARKET, loC.label + " glut on " + StarWarsCompat.planetName(loP)
                    + ": prices crash to " + StarWarsCompat.fmt(Exchange.price(server, loP, loC)) + ".", false);
        // Without the compat layer the era is taken as imperial, and any era not listed below uses
        // the default pool.
        String era = StarWarsCompat.loaded() ? StarWarsCompat.era() : "imperial";
        String[] pool = "clone_wars".equals(era) ? COLOUR_CLONE_WARS
                : "first_order".equals(era) ? COLOUR_FIRST_ORDER
                : "old_republic".equals(era) ? COLOUR_OLD_REPUBLIC : COLOUR;
        // Day times 7, modulo the pool size: with 10 lines, day 3 gives 21 mod 10 = 1, the second
        // line. floorMod keeps the index in range even for a negative day.
        News.post(server, News.Kind.GALAXY, pool[Math.floorMod(Exchange.day(server) * 7L, pool.length)], false);
    }

    /** Heroic deeds: a player felling something dangerous. */
    @SubscribeEvent
    public static void death(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        // Only kills credited to a player make news.
        if (!(event.getSource().getEntity() instanceof ServerPlayer p)) return;
        // A max health of 150 passes and 149 does not.
        if (dead.getMaxHealth() < 150) return;                 // only worthy kills
        var id = BuiltInRegistries.ENTITY_TYPE.getKey(dead.getType());
        // Only entity types registered under the starwarsmod namespace qualify.
        if (!id.getNamespace().equals("starwarsmod")) return;
        News.post(p.server, News.Kind.HERO, p.getGameProfile().getName() + " defeats "
                + dead.getName().getString() + " on " + StarWarsCompat.planetName(p.level().dimension()) + "!", true);
        // Each reported kill also adds one to the player's heroic headline stat.
        StarWarsCompat.record(p, "heroic_news_headlines", 1);
    }
}
