/*
 * Registers six trade goods, the item form of the terminal block and one creative tab under the
 * starwars_holonet namespace, using NeoForge deferred registers. Every good comes from the shared
 * good() factory, so each stacks to 16 and shows the same gray tooltip, and they differ only in
 * registry name and rarity. The holders resolve only after ITEMS and TABS have been attached to
 * the mod event bus and registration has run.
 */
package com.zenlebex.registry;

import com.zenlebex.market.Commodity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {

    private ModItems() {}

    /**
     * Declared before the goods because static fields initialise in source order and good() calls
     * ITEMS.register. Declared below them, ITEMS would still be null.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("starwars_holonet");
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "starwars_holonet");

    /** Trade goods, 16 to the stack. */
    public static final DeferredItem<Item> SPICE_CRATE = good("spice_crate", Rarity.COMMON);
    public static final DeferredItem<Item> BACTA_CANISTER = good("bacta_canister", Rarity.COMMON);
    public static final DeferredItem<Item> TIBANNA_CANISTER = good("tibanna_canister", Rarity.COMMON);
    public static final DeferredItem<Item> COAXIUM_VIAL = good("coaxium_vial", Rarity.RARE);
    public static final DeferredItem<Item> CORUSCA_GEM = good("corusca_gem", Rarity.UNCOMMON);
    public static final DeferredItem<Item> WROSHYR_LUMBER = good("wroshyr_lumber", Rarity.COMMON);

    /** Item form of the terminal block. */
    public static final DeferredItem<BlockItem> HOLONET_TERMINAL =
            ITEMS.registerSimpleBlockItem(ModBlocks.HOLONET_TERMINAL);

    private static DeferredItem<Item> good(String name, Rarity rarity) {
        // The supplier builds an anonymous Item subclass for each good at registration time, so
        // the tooltip override needs no separate class.
        return ITEMS.register(name, () -> new Item(new Item.Properties().stacksTo(16).rarity(rarity)) {
            @Override
            public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tip, TooltipFlag flag) {
                tip.add(Component.literal("Trade good. Prices differ from world to world: check a HoloNet terminal.")
                        .withStyle(ChatFormatting.GRAY));
            }
        });
    }

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB = TABS.register("holonet",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.starwars_holonet"))
                    .icon(() -> new ItemStack(HOLONET_TERMINAL.get()))
                    .displayItems((params, out) -> {
                        // The terminal comes first, then one entry per Commodity constant in
                        // declaration order. The lambdas call get() only when the tab is filled,
                        // after registration.
                        out.accept(HOLONET_TERMINAL.get());
                        for (Commodity c : Commodity.values()) out.accept(c.item());
                    })
                    .build());
}
