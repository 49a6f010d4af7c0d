// Stand-in for the game's number tags (byte, int, long, float), sharing one class.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/**
 * One class tells the four number types apart by an id byte, unlike the game, where NumericTag is
 * abstract with ByteTag, IntTag, LongTag and FloatTag below it.
 */
public final class NumericTag implements Tag {
    private final byte id;
    final Number value;

    NumericTag(byte id, Number value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public byte getId() { return id; }

    @Override
    public void write(DataOutput out) throws IOException {
        switch (id) {
            case TAG_BYTE -> out.writeByte(value.byteValue());
            case TAG_INT -> out.writeInt(value.intValue());
            case TAG_LONG -> out.writeLong(value.longValue());
            default -> out.writeFloat(value.floatValue());
        }
    }

    @Override
    public String toString() { return value.toString(); }
}
