// Stand-in for NeoForge's PacketDistributor: encodes a payload with its registered codec, decodes it and hands it on.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {}

    /** From the client, with the client's player as the sender. */
    public static void sendToServer(CustomPacketPayload payload) {
        deliver(payload, true, Minecraft.getInstance().player);
    }

    /** Handled by the client only when that player is the one the client plays. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        deliver(payload, false, player);
    }

    private static <T extends CustomPacketPayload> void deliver(CustomPacketPayload payload, boolean toServer, Player player) {
        PayloadRegistrar.Registration<T> r = PayloadRegistrar.find(payload.type(), toServer);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        @SuppressWarnings("unchecked")
        T sent = (T) payload;
        r.codec().encode(buf, sent);
        T received = r.codec().decode(buf);
        if (toServer || player == Minecraft.getInstance().player) r.handler().handle(received, () -> player);
    }
}
