/*
 * Registers the two holonet payloads under protocol version "1". State packets go to
 * ClientPayloads.state on the client. Action packets go to action(), which checks the sender and
 * the block before passing the request to Terminal.act.
 */
package com.zenlebex.network;

import com.zenlebex.client.ClientPayloads;
import com.zenlebex.registry.ModBlocks;
import com.zenlebex.terminal.Terminal;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class HoloNetwork {
    private HoloNetwork() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar r = event.registrar("1");
        r.playToClient(HoloStatePayload.TYPE, HoloStatePayload.STREAM_CODEC,
                (msg, ctx) -> ClientPayloads.state(msg));
        r.playToServer(HoloActionPayload.TYPE, HoloActionPayload.STREAM_CODEC, HoloNetwork::action);
    }

    private static void action(HoloActionPayload msg, IPayloadContext ctx) {
        // Payloads arriving without a server-side player are ignored.
        if (!(ctx.player() instanceof ServerPlayer p)) return;
        // Re-validate everything: loaded, in range, and it really is the terminal we think it is.
        if (!p.level().isLoaded(msg.pos()) || p.distanceToSqr(msg.pos().getCenter()) > 64
                || !p.level().getBlockState(msg.pos()).is(ModBlocks.HOLONET_TERMINAL.get())) return;
        // Reached only if the position is loaded, no more than 8 blocks away (64 is the squared
        // distance), and holds a holonet terminal block.
        Terminal.act(p, msg.pos(), msg.action(), msg.value(), msg.number());
    }
}
