// Stand-in for NeoForge's RegisterPayloadHandlersEvent: posted on each mod bus for it to register its payloads.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class RegisterPayloadHandlersEvent extends Event {
    /** The version is not checked: the stand-in's client and server are one program. */
    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar();
    }
}
