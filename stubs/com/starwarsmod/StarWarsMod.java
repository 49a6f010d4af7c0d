// Stand-in for the companion mod "starwarsmod": its planets, each a level of the server in its namespace.
package com.starwarsmod;

import java.util.List;

import net.neoforged.fml.common.Mod;

@Mod("starwarsmod")
public final class StarWarsMod {
    public static final List<String> PLANETS = List.of("tatooine", "coruscant", "kashyyyk", "hoth", "bespin", "naboo");
}
