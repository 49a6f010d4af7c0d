package com.zenlebex.market;

import com.zenlebex.compat.StarWarsCompat;
import com.zenlebex.registry.ModSounds;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The shared Holonet Exchange. Selling pays a share of the buying price (see {@link #SELL_SHARE}):
 * <pre>price = base × local factor × daily drift × trade pressure</pre>
 * Trade pressure decays back toward 1.0 by 20% per elapsed day, counting at most 30 days.
 */
public final class Exchange {
    private Exchange() {
    }

    /** What a buyer will pay, as a fraction of the buying price. */
    public static final float SELL_SHARE = 0.85f;

    /** Persistent trade state, stored with the overworld. */
    public static final class State extends SavedData {
        final Map<String, Float> pressure = new HashMap<>();
        long day;

        static State load(CompoundTag tag, HolderLookup.Provider registries) {
            State state = new State();
            var map = tag.getCompound("Pressure");
            map.getAllKeys().forEach(k -> state.pressure.put(k, map.getFloat(k)));
            state.day = tag.getLong("Day");
            return state;
        }

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
            var map = new CompoundTag();
            pressure.forEach(map::putFloat);
            tag.put("Pressure", map);
            tag.putLong("Day", day);
            return tag;
        }
    }

    /**
     * Decay runs lazily on the first access of a new day. Price reads go through here as well, so
     * they can mark the data dirty.
     */
    static State state(MinecraftServer server) {
        var exchange = server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(State::new, State::load, null), "starwars_holonet_exchange");
        long today = day(server);
        if (exchange.day != today) {
            // Pressure decays 20%/day toward equilibrium, capped at 30 days.
            // Values within ±1% of 1.0 are dropped.
            double keep = Math.pow(0.8, Math.min(30, Math.max(1, today - exchange.day)));
            exchange.pressure.replaceAll((k, v) -> (float) (1.0 + (v - 1.0f) * keep));
            // Entries this close to 1.0 read back as 1.0 through getOrDefault, so dropping them
            // keeps the saved map small.
            exchange.pressure.values().removeIf(v -> Math.abs(v - 1.0f) < 0.01f);
            exchange.day = today;
            exchange.setDirty();
        }
        return exchange;
    }

    public static long day(MinecraftServer server) {
        return server.overworld().getDayTime() / 24000L;
    }

    /** Daily drift in [0.8, 1.2), deterministic per planet/commodity/day. */
    private static float drift(String planet, Commodity c, long day) {
        // Bits 33 and up of the mixed hash are non-negative. Taken mod 1000, they give 0.8 to
        // 1.1996 in steps of 0.0004.
        long hash = (planet.hashCode() * 131L + c.ordinal() * 7919L) * 6364136223846793005L
                + day * 1442695040888963407L;
        return 0.8f + (int) ((hash >>> 33) % 1000) / 1000f * 0.4f;
    }

    public static int price(MinecraftServer server, String planet, Commodity c) {
        // The key format "planet|NAME" must stay identical to the one built in push().
        float pressure = state(server).pressure.getOrDefault(planet + "|" + c.name(), 1.0f);
        // Never below 1, even when every factor rounds the price to zero.
        return Math.max(1, Math.round(c.base * c.factor(planet) * drift(planet, c, day(server)) * pressure));
    }

    /** What the dealer will pay you: 85% of the price. */
    public static int sellPrice(MinecraftServer server, String planet, Commodity c) {
        return Math.max(1, Math.round(price(server, planet, c) * SELL_SHARE));
    }

    private static void push(MinecraftServer server, String planet, Commodity c, int units) {
        var exchange = state(server);
        String key = planet + "|" + c.name();
        // Each unit multiplies pressure by 1.02, clamped to [0.5, 2.0]. Ten units bought from 1.0
        // give about 1.219, and a sale passes negative units to lower it.
        exchange.pressure.put(key, Math.max(0.5f, Math.min(2.0f,
                exchange.pressure.getOrDefault(key, 1.0f) * (float) Math.pow(1.02, units))));
        exchange.setDirty();
    }

    /** Buying is market-priced: each successive unit costs 2% more than the last. */
    public static void buy(ServerPlayer player, String planet, Commodity c, int qty) {
        int cost = 0;
        for (int i = 0; i < qty; i++) {
            // Price is re-read each unit, but pressure only moves after payment, so this is the
            // base price times 1.02^i. For example, 100 for three units gives 100 + 102 + 104 =
            // 306.
            cost += Math.round(price(player.server, planet, c) * (float) Math.pow(1.02, i));
        }
        // Payment is taken before any items are created. A failed spend leaves inventory and
        // pressure untouched.
        if (!StarWarsCompat.spend(player, cost)) {
            player.displayClientMessage(Component.literal("§c" + qty + "× " + c.label + " costs "
                    + StarWarsCompat.fmt(cost) + " here."), true);
            return;
        }
        ItemStack stack = new ItemStack(c.item(), qty);
        if (!player.getInventory().add(stack)) {
            // Whatever does not fit in the inventory is dropped at the player's feet.
            player.drop(stack, false);
        }
        // Raised after the cost is fixed, so the pressure only affects later trades.
        push(player.server, planet, c, qty);
        player.serverLevel().playSound(null, player.blockPosition(),
                ModSounds.MARKET_TRADE.get(), SoundSource.BLOCKS, 1.0f, 1.2f);
        StarWarsCompat.record(player, "commodities_traded", qty);
        // Point out the planet paying the most for this commodity, if it beats the unit cost.
        String bestWorld = "";
        int bestSell = 0;
        for (var planetKey : StarWarsCompat.planets(player.server)) {
            String world = planetKey.location().getPath();
            // Sell prices are read after push(), so this planet already reflects the raised
            // pressure. On ties, the first planet iterated wins.
            int planetSell = sellPrice(player.server, world, c);
            if (planetSell > bestSell) {
                bestSell = planetSell;
                bestWorld = StarWarsCompat.planetName(world);
            }
        }
        // Compared against the average unit cost paid, e.g. 306 / 3 = 102.
        String tip = bestWorld.isEmpty() || bestSell <= cost / Math.max(1, qty) ? ""
                : " §8(Best buyer: §e" + bestWorld + " §6" + StarWarsCompat.fmt(bestSell) + "/ea§8)";
        player.displayClientMessage(Component.literal("§aBought " + qty + "× " + c.label
                + " for §6" + StarWarsCompat.fmt(cost) + tip), true);
    }

    /** Selling pays the sell price, with each further unit paying 2% less than the last. */
    public static void sell(ServerPlayer player, String planet, Commodity c, int qty) {
        int have = player.getInventory().countItem(c.item());
        // Quantity is capped at what is held, so the removal loop below always reaches zero left.
        qty = Math.min(qty, have);
        if (qty <= 0) {
            player.displayClientMessage(Component.literal("§7You have no " + c.label + " to sell."), true);
            return;
        }
        int unitSell = sellPrice(player.server, planet, c);
        int pay = 0;
        for (int i = 0; i < qty; i++) {
            // Each further unit pays 2% less, e.g. 100 for three units gives 100 + 98 + 96 = 294.
            pay += Math.round(unitSell * (float) Math.pow(0.98, i));
        }
        // High demand (sell price at least 125% of base) adds a 10% bonus (at least 5) and experience.
        boolean highDemand = unitSell >= Math.round(c.base * 1.25f);
        if (highDemand) {
            int bonus = Math.max(5, Math.round(pay * 0.10f));
            pay += bonus;
            player.giveExperiencePoints(qty * 4);
        }
        int left = qty;
        var inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (left > 0 && stack.is(c.item())) {
                int taken = Math.min(left, stack.getCount());
                stack.shrink(taken);
                left -= taken;
            }
        }
        // Pay was fixed before this, so the lowered pressure affects later trades only.
        push(player.server, planet, c, -qty);
        player.serverLevel().playSound(null, player.blockPosition(),
                ModSounds.MARKET_TRADE.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
        StarWarsCompat.record(player, "commodities_traded", qty);
        StarWarsCompat.giveCredits(player, pay, "sold " + qty + "× " + c.label
                + (highDemand ? " (high-demand trade bonus!)" : ""));
    }
}
