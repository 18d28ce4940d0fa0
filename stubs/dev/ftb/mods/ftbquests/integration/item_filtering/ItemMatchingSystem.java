// Stand-in for FTB Quests' ItemMatchingSystem: compares a required stack with an offered one.
package dev.ftb.mods.ftbquests.integration.item_filtering;

import net.minecraft.world.item.ItemStack;

public enum ItemMatchingSystem {
    INSTANCE;

    public boolean areItemStacksEqual(ItemStack required, ItemStack offered, ComponentMatchType matchType) {
        if (required.getItem() != offered.getItem()) return false;
        return matchType == ComponentMatchType.NONE || ItemStack.isSameItemSameComponents(required, offered);
    }

    public enum ComponentMatchType {
        NONE, STRICT
    }
}
