// Stand-in for the game's BlockPlaceContext: who places a block, and so which way they look.
package net.minecraft.world.item.context;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;

public record BlockPlaceContext(Player player) {
    public Direction getHorizontalDirection() {
        return player.getDirection();
    }
}
