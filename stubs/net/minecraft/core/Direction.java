// Stand-in for the game's Direction: the six faces, named as block states print them.
package net.minecraft.core;

import java.util.Locale;

public enum Direction {
    DOWN, UP, NORTH, SOUTH, WEST, EAST;

    public Direction getOpposite() {
        return values()[ordinal() ^ 1];
    }

    @Override
    public String toString() { return name().toLowerCase(Locale.ROOT); }
}
