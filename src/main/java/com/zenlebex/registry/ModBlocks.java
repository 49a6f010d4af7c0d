/*
 * Declares the starwars_holonet block register and its single entry, the HoloNet terminal, built
 * with default block properties; the supplier builds the block only when the register fires, not
 * at class load.
 */
package com.zenlebex.registry;

import com.zenlebex.terminal.HoloNetTerminalBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {

    private ModBlocks() {}

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("starwars_holonet");

    public static final DeferredBlock<HoloNetTerminalBlock> HOLONET_TERMINAL = BLOCKS.register("holonet_terminal",
            () -> new HoloNetTerminalBlock(BlockBehaviour.Properties.of()));
}
