/*
 * Server-to-client packet carrying a terminal position, a compound tag of view data and a flag
 * telling the client whether the screen is open. The codec encodes and decodes these fields in
 * declaration order.
 */
package com.zenlebex.network;

import com.zenlebex.ZenleBex;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Server → client: the terminal's view data and whether its screen is open. */
public record HoloStatePayload(BlockPos pos, CompoundTag view, boolean open) implements CustomPacketPayload {
    public static final Type<HoloStatePayload> TYPE = new Type<>(ZenleBex.id("state"));

    /**
     * Field order here, position, then view tag, then open flag, must match between encoder and
     * decoder.
     */
    public static final StreamCodec<FriendlyByteBuf, HoloStatePayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, HoloStatePayload::pos,
            ByteBufCodecs.TRUSTED_COMPOUND_TAG, HoloStatePayload::view,
            ByteBufCodecs.BOOL, HoloStatePayload::open,
            HoloStatePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
