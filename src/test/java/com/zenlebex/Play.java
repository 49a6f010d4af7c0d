package com.zenlebex;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import standin.Game;

/** A stand-in game on a world folder, fed commands as the console would be. */
public final class Play {
    public final Game game;

    public Play(Path world) {
        game = new Game(world);
    }

    /** Runs each command; returns all they printed, one line each. */
    public String run(String... commands) {
        StringBuilder out = new StringBuilder();
        for (String c : commands) game.run(c).forEach(l -> out.append(l).append('\n'));
        return out.toString();
    }

    public static MinecraftServer server() {
        return ServerLifecycleHooks.getCurrentServer();
    }

    /** The player the client plays. */
    public static ServerPlayer player() {
        return (ServerPlayer) Minecraft.getInstance().player;
    }
}
