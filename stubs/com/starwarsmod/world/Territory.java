// Stand-in for the companion mod's territory: how much of each planet the Empire controls, 0 until set.
package com.starwarsmod.world;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public final class Territory {
    private static final Map<String, Integer> CONTROL = new HashMap<>();

    private Territory() {}

    public static int control(MinecraftServer server, String planet) {
        return CONTROL.getOrDefault(planet, 0);
    }

    public static void set(String planet, int control) {
        CONTROL.put(planet, control);
    }

    public static void reset() {
        CONTROL.clear();
    }
}
