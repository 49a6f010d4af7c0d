// Stand-in for DataFixerUpper's MapCodec: here only a holder of the factory that rebuilds a value.
package com.mojang.serialization;

import java.util.function.Supplier;

public final class MapCodec<A> {
    final Supplier<A> factory;

    public MapCodec(Supplier<A> factory) {
        this.factory = factory;
    }
}
