// Stand-in for NeoForge's IPayloadContext: the player on whose connection a payload came.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();
}
