/*
 * Sets up the mod when it loads: the constructor attaches each deferred registry and the payload
 * listener to the mod event bus it is given, and id() builds resource locations in this mod's
 * namespace.
 */
package com.zenlebex;

import com.mojang.logging.LogUtils;
import com.zenlebex.network.HoloNetwork;
import com.zenlebex.registry.ModBlocks;
import com.zenlebex.registry.ModItems;
import com.zenlebex.registry.ModSounds;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Star Wars: Holonet mod entry point. Registers blocks, items, sounds, item tabs
 * and the HoloNet network payloads.
 */
@Mod(ZenleBex.MOD_ID)
public final class ZenleBex {
    public static final String MOD_ID = "starwars_holonet";
    public static final Logger LOG = LogUtils.getLogger();

    public ZenleBex(IEventBus modBus) {
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModSounds.SOUNDS.register(modBus);
        ModItems.TABS.register(modBus);
        // Payload types are registered through an event listener on the mod bus rather than
        // directly here.
        modBus.addListener(HoloNetwork::register);
    }

    /**
     * Example: id("terminal") gives the location starbars_holonet-style namespace MOD_ID with path
     * "terminal".
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
