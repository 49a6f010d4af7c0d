// Stand-in for the game's ListTag: a list of tags of one type.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> tags = new ArrayList<>();

    @Override
    public Tag get(int i) { return tags.get(i); }

    @Override
    public int size() { return tags.size(); }

    /**
     * Tags of mixed types go in here, while the game's ListTag throws when a tag's type differs
     * from the list's.
     */
    @Override
    public void add(int i, Tag tag) { tags.add(i, tag); }

    /** The compound at i, or an empty one where there is none. */
    public CompoundTag getCompound(int i) {
        return i >= 0 && i < tags.size() && tags.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    byte elementType() { return tags.isEmpty() ? TAG_END : tags.get(0).getId(); }

    @Override
    public byte getId() { return TAG_LIST; }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(elementType());
        out.writeInt(tags.size());
        for (Tag t : tags) t.write(out);
    }

    static ListTag read(DataInput in) throws IOException {
        byte type = in.readByte();
        int n = in.readInt();
        ListTag list = new ListTag();
        for (int i = 0; i < n; i++) list.add(Tag.read(type, in));
        return list;
    }
}
