/*
 * Defines the tradeable goods, each pairing a display label, an item supplier, a base price and a
 * map from planet name to a local price factor. factor(planet) uses the listed factor or, for an
 * unlisted planet, a hash-derived spread, then scales it by a multiplier for the era reported by
 * StarWarsCompat. item() resolves the supplier only when called. Exchange multiplies base by
 * factor(planet) to get a price.
 */
package com.zenlebex.market;

import com.zenlebex.compat.StarWarsCompat;
import com.zenlebex.registry.ModItems;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;

/** The tradeable goods, each with its item, base price and per-planet price factors. */
public enum Commodity {
    /**
     * Factors below 1 make the good cheap on that planet and factors above 1 make it dear; for
     * example, Tatooine's 0.6 on base 120 gives 72 before the era multiplier. Map.ofEntries
     * rejects duplicate keys, so each planet may appear only once per constant.
     */
    SPICE("Spice", ModItems.SPICE_CRATE, 120, Map.ofEntries(
            Map.entry("tatooine", .6f), Map.entry("jakku", .8f), Map.entry("coruscant", 1.9f),
            Map.entry("naboo", 1.5f), Map.entry("kamino", 1.3f), Map.entry("cantonica", 2.3f),
            Map.entry("kijimi", .5f), Map.entry("felucia", .7f), Map.entry("corellia", 1.4f),
            Map.entry("pasaana", .9f), Map.entry("kashyyyk", 1.1f), Map.entry("exegol", 2.0f))),
    BACTA("Bacta", ModItems.BACTA_CANISTER, 90, Map.ofEntries(
            Map.entry("kamino", .5f), Map.entry("saleucami", .5f), Map.entry("naboo", .8f),
            Map.entry("hoth", 1.8f), Map.entry("mustafar", 1.6f), Map.entry("mygeeto", 1.7f),
            Map.entry("felucia", 1.9f), Map.entry("exegol", 2.2f), Map.entry("geonosis", .6f),
            Map.entry("crait", 1.5f), Map.entry("starkiller", 1.8f))),
    TIBANNA("Tibanna gas", ModItems.TIBANNA_CANISTER, 150, Map.ofEntries(
            Map.entry("bespin", .4f), Map.entry("mustafar", .6f), Map.entry("utapau", .7f),
            Map.entry("coruscant", 1.7f), Map.entry("endor", 1.4f), Map.entry("hoth", 1.3f),
            Map.entry("scarif", 1.8f), Map.entry("starkiller", 2.2f), Map.entry("exegol", 2.0f),
            Map.entry("corellia", 1.6f))),
    COAXIUM("Coaxium", ModItems.COAXIUM_VIAL, 400, Map.ofEntries(
            Map.entry("vandor", .5f), Map.entry("corellia", .6f), Map.entry("mustafar", .7f),
            Map.entry("coruscant", 1.8f), Map.entry("kashyyyk", 1.3f), Map.entry("ahch_to", 2.2f),
            Map.entry("exegol", 2.4f), Map.entry("crait", 1.9f), Map.entry("kijimi", 1.7f),
            Map.entry("starkiller", 2.1f))),
    CORUSCA("Corusca gems", ModItems.CORUSCA_GEM, 250, Map.ofEntries(
            Map.entry("jedha", .5f), Map.entry("kamino", .6f), Map.entry("dagobah", .8f),
            Map.entry("cantonica", 2.5f), Map.entry("coruscant", 2.1f), Map.entry("naboo", 1.7f),
            Map.entry("exegol", 1.8f), Map.entry("korriban", 1.6f))),
    WROSHYR("Wroshyr lumber", ModItems.WROSHYR_LUMBER, 60, Map.ofEntries(
            Map.entry("kashyyyk", .4f), Map.entry("endor", .6f), Map.entry("takodana", .7f),
            Map.entry("tatooine", 2.2f), Map.entry("jakku", 2.0f), Map.entry("geonosis", 2.4f),
            Map.entry("crait", 2.5f), Map.entry("pasaana", 2.1f), Map.entry("hoth", 1.8f),
            Map.entry("starkiller", 1.9f)));

    public final String label;
    /**
     * Held as a Supplier, so the registered item is looked up on each item() call rather than when
     * the enum is initialised.
     */
    private final Supplier<? extends Item> item;
    public final int base;
    /**
     * Keys are matched by exact string equality, so an unlisted planet falls through to the hashed
     * spread in factor().
     */
    final Map<String, Float> factors;

    Commodity(String label, Supplier<? extends Item> item, int base, Map<String, Float> factors) {
        this.label = label;
        this.item = item;
        this.base = base;
        this.factors = factors;
    }

    public Item item() {
        return item.get();
    }

    /** Local price factor; planets without a listed factor get a deterministic spread in [0.8, 1.3]. */
    float factor(String planet) {
        // Null here means the planet has no listed factor for this commodity.
        Float known = factors.get(planet);
        // Mixes the planet and constant-name hashes, multiplies by a large constant, shifts right
        // by 20 and keeps the low 8 bits (0–255). Mapped to 0.8 + n/255 × 0.5, byte 0 gives 0.8,
        // 255 gives 1.3 and 128 gives about 1.05, the same on every call.
        float spread = known != null ? known : 0.8f
                + (int) ((((planet.hashCode() * 31L + name().hashCode()) * 2654435761L) >>> 20) & 0xff)
                / 255f * 0.5f;
        // The current galactic era raises or lowers demand for certain goods.
        String era = StarWarsCompat.loaded() ? StarWarsCompat.era() : "imperial";
        // Any era string not matched below, including the "imperial" fallback, takes the default
        // branch, which favours spice and coaxium.
        float eraMultiplier = switch (era) {
            case "old_republic" -> this == CORUSCA ? 1.40f : this == TIBANNA ? 1.20f : 1.0f;
            case "clone_wars" -> this == COAXIUM ? 1.25f : this == CORUSCA ? 0.85f
                    : (this == BACTA || this == TIBANNA) ? 1.30f : 1.0f;
            case "new_republic" -> this == WROSHYR ? 1.30f : this == BACTA ? 0.90f : 1.0f;
            case "first_order" -> this == SPICE ? 1.20f
                    : (this == COAXIUM || this == TIBANNA) ? 1.35f : 1.0f;
            default -> this == SPICE || this == COAXIUM ? 1.20f : 1.0f;
        };
        // For example, spice on Tatooine under the default era gives 0.6 × 1.2 = 0.72.
        return spread * eraMultiplier;
    }
}
