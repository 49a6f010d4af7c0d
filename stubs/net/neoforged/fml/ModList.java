// Stand-in for NeoForge's ModList: the ids of the mods the game has loaded.
package net.neoforged.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> ids = new LinkedHashSet<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String id) { return ids.contains(id); }

    /** The loader adds each mod it finds. */
    public void add(String id) { ids.add(id); }

    public Set<String> ids() { return ids; }
}
