// Stand-in for the game's Entity: a position in a level, an id, a type, and NeoForge's persistent data.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    protected Level level;
    private final UUID uuid;
    private final CompoundTag persistentData = new CompoundTag();
    /**
     * Starts at 0.5, 64, 0.5, while the game's Entity starts at the origin.
     */
    private Vec3 position = new Vec3(0.5, 64, 0.5);
    private Direction facing = Direction.NORTH;

    protected Entity(EntityType<?> type, Level level, UUID uuid) {
        this.type = type;
        this.level = level;
        this.uuid = uuid;
    }

    public Level level() { return level; }
    public UUID getUUID() { return uuid; }
    public EntityType<?> getType() { return type; }
    public Component getName() { return type.getDescription(); }
    public CompoundTag getPersistentData() { return persistentData; }
    public RegistryAccess registryAccess() { return level.registryAccess(); }

    public void setLevel(Level level) { this.level = level; }
    public Vec3 position() { return position; }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    /**
     * A stored facing set through setDirection; the game's getDirection derives it from the yaw.
     */
    public Direction getDirection() { return facing; }
    public void setDirection(Direction facing) { this.facing = facing; }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(position.x()), (int) Math.floor(position.y()), (int) Math.floor(position.z()));
    }

    public double distanceToSqr(Vec3 v) { return position.distanceToSqr(v); }
}
