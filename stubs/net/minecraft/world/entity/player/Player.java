// Stand-in for the game's Player: profile, inventory, experience, and what the player is shown and hears.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private static final EntityType<Player> TYPE = new EntityType<>();

    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    /** Everything this player was shown or heard, as "bar: TEXT", "chat: TEXT", "sound: ID" or "drop: ITEMS". */
    public final List<String> received = new ArrayList<>();
    public int totalExperience;

    protected Player(Level level, GameProfile profile) {
        super(TYPE, level, profile.getId(), 20);
        this.profile = profile;
    }

    public GameProfile getGameProfile() { return profile; }
    public Inventory getInventory() { return inventory; }
    public ItemStack getMainHandItem() { return inventory.getSelected(); }

    @Override
    public Component getName() { return Component.literal(profile.getName()); }

    /** On the action bar when actionBar is true, else in chat. */
    public void displayClientMessage(Component message, boolean actionBar) {
        received.add((actionBar ? "bar: " : "chat: ") + message.getVisualOrderText().text());
    }

    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
        received.add("sound: " + sound.getLocation());
    }

    /** The stack falls at the player's feet. */
    public void drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return;
        received.add("drop: " + stack.getCount() + "× " + stack.getHoverName().getString());
        stack.setCount(0);
    }

    public void giveExperiencePoints(int points) {
        totalExperience += points;
    }
}
