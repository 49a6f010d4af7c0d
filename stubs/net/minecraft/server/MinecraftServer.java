// Stand-in for the game's MinecraftServer: its levels in order, its players and its tick count.
package net.minecraft.server;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private int tickCount;
    private boolean stopped;

    public void addLevel(ServerLevel level) { levels.put(level.dimension(), level); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public Set<ResourceKey<Level>> levelKeys() { return levels.keySet(); }
    public Collection<ServerLevel> getAllLevels() { return levels.values(); }

    public PlayerList getPlayerList() { return playerList; }
    public RegistryAccess registryAccess() { return registryAccess; }
    public int getTickCount() { return tickCount; }
    public boolean isStopped() { return stopped; }
    public void stop() { stopped = true; }

    /** One tick: the count and every level's game and day time move on by one. */
    public void tick() {
        tickCount++;
        for (ServerLevel level : levels.values()) {
            level.gameTime++;
            level.dayTime++;
        }
    }
}
