// Stand-in for the client's level: here only the registries it reads item stacks with.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;

public record ClientLevel(RegistryAccess registryAccess) {}
