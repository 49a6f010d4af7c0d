/*
 * Registers three sound events in the starwars_holonet namespace. Each register() call builds a
 * variable-range event whose id reuses the registry name, so the sound definitions must use the
 * same names, for example starwars_holonet:market_trade.
 */
package com.zenlebex.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModSounds {

    private ModSounds() {}

    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "starwars_holonet");

    public static final DeferredHolder<SoundEvent, SoundEvent> HOLONET_CHIME = register("holonet_chime");
    public static final DeferredHolder<SoundEvent, SoundEvent> MARKET_TRADE = register("market_trade");
    public static final DeferredHolder<SoundEvent, SoundEvent> TERMINAL_BOOT = register("terminal_boot");

    /**
     * The supplier runs at registration, not at class load.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> register(String name) {
        return SOUNDS.register(name,
                () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("starwars_holonet", name)));
    }
}
