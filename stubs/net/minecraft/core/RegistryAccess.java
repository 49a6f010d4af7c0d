// Stand-in for the game's RegistryAccess: the provider of the (built-in) registries.
package net.minecraft.core;

public class RegistryAccess implements HolderLookup.Provider {}
