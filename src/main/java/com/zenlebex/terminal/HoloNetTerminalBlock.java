/*
 * Defines a horizontally facing terminal block that turns its front toward whoever places it. On
 * the server, a use with an empty hand plays the boot sound to nearby players, adds one to a
 * counter through StarWarsCompat, and sends the player the news tab with the screen-opening flag
 * set.
 */
package com.zenlebex.terminal;

import com.mojang.serialization.MapCodec;
import com.zenlebex.compat.StarWarsCompat;
import com.zenlebex.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The HoloNet terminal block. Using it plays the boot sound and opens the terminal on its news tab.
 */
public class HoloNetTerminalBlock extends HorizontalDirectionalBlock {

    /**
     * Returned by codec(), which HorizontalDirectionalBlock requires. simpleCodec rebuilds the
     * block from its properties alone.
     */
    public static final MapCodec<HoloNetTerminalBlock> CODEC = simpleCodec(HoloNetTerminalBlock::new);

    public HoloNetTerminalBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING must be added here, or the setValue calls in the constructor and in
        // getStateForPlacement would fail.
        builder.add(FACING);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Uses the opposite of the placer's facing: a player looking north places a block that
        // faces south, toward them.
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hit) {
        // Only the server acts. On the client, the call just returns the success result below.
        if (player instanceof ServerPlayer sp) {
            level.playSound(null, pos, ModSounds.TERMINAL_BOOT.get(), SoundSource.BLOCKS, 1f, 1f);
            StarWarsCompat.record(sp, "holonet_terminals_accessed", 1);
            Terminal.send(sp, pos, Terminal.TAB_NEWS, true);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
