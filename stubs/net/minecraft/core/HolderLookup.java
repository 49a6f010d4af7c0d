// Stand-in for the game's HolderLookup: only its Provider, handed to saved data and item stacks.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {}
}
