/*
 * Routes server state to the screen: an open HoloNetScreen for the same terminal position is
 * refreshed in place, otherwise a new one opens only when the payload asks for it.
 */
package com.zenlebex.client;

import com.zenlebex.network.HoloStatePayload;

import net.minecraft.client.Minecraft;

/** Client-only payload handlers. */
public final class ClientPayloads {
    private ClientPayloads() {}

    public static void state(HoloStatePayload msg) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen instanceof HoloNetScreen s && s.pos.equals(msg.pos())) {
            s.update(msg.view());
        } else if (msg.open()) {
            mc.setScreen(new HoloNetScreen(msg.pos(), msg.view()));
        }
    }
}
