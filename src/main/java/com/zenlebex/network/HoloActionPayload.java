/*
 * Client-to-server packet naming a terminal position, an action code, an int value and a long
 * number. The codec writes these four fields in declaration order and rebuilds the record from
 * them on the receiving side.
 */
package com.zenlebex.network;

import com.zenlebex.ZenleBex;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Client → server: an action performed on a holonet terminal's screen. */
public record HoloActionPayload(BlockPos pos, int action, int value,
        long number) implements CustomPacketPayload {
    public static final Type<HoloActionPayload> TYPE = new Type<>(ZenleBex.id("action"));

    /**
     * Both sides must use this exact field order and these encodings: block position, then two
     * varints, then a varlong.
     */
    public static final StreamCodec<FriendlyByteBuf, HoloActionPayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, HoloActionPayload::pos,
            ByteBufCodecs.VAR_INT, HoloActionPayload::action,
            ByteBufCodecs.VAR_INT, HoloActionPayload::value,
            ByteBufCodecs.VAR_LONG, HoloActionPayload::number,
            HoloActionPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
