// Stand-in for the game's LivingEntity: an entity with health.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final float maxHealth;

    public LivingEntity(EntityType<?> type, Level level, UUID uuid, float maxHealth) {
        super(type, level, uuid);
        this.maxHealth = maxHealth;
    }

    public float getMaxHealth() { return maxHealth; }
}
