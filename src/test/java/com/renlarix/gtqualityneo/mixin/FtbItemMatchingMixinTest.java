/*
 * Checks how FTB Quests' item matching treats GregTech multi-tile-entity items. In NONE mode a GT
 * item matches another with the same id whatever its data, but not one with another id, not an
 * empty stack, and not a stack whose data differs under STRICT. A vanilla item with a different
 * damage component still matches in NONE mode, so the change is limited to GT items.
 */
package com.renlarix.gtqualityneo.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.ftb.mods.ftbquests.integration.item_filtering.ItemMatchingSystem;
import dev.ftb.mods.ftbquests.integration.item_filtering.ItemMatchingSystem.ComponentMatchType;

import gregapi.GT_API;
import gregapi.block.multitileentity.MultiTileEntityRegistry;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class FtbItemMatchingMixinTest {
    private static boolean match(ItemStack required, ItemStack offered, ComponentMatchType type) {
        return ItemMatchingSystem.INSTANCE.areItemStacksEqual(required, offered, type);
    }

    /**
     * Puts a GT data tag with stored energy on the stack, so it differs from a fresh one only in
     * its components; it changes the given stack and returns it.
     */
    private static ItemStack charged(ItemStack stack) {
        CompoundTag data = new CompoundTag();
        data.putLong("gt.energy", 100);
        stack.set(GT_API.DATA_TYPE, data);
        return stack;
    }

    @Test
    void noneModeMatchesGtItemsByItemAndMetaWhateverTheirComponents() {
        StandInLauncher.load();
        MultiTileEntityRegistry gt = MultiTileEntityRegistry.getRegistry("gt.multitileentity");
        ItemStack required = gt.getItem(9100);
        // Results in order: the same id charged under NONE, a different id, an empty stack, and
        // the charged copy under STRICT.
        assertEquals(List.of(true, false, false, false), List.of(match(required, charged(gt.getItem(9100)), ComponentMatchType.NONE),
                match(required, gt.getItem(9101), ComponentMatchType.NONE), match(required, ItemStack.EMPTY, ComponentMatchType.NONE),
                match(required, charged(gt.getItem(9100)), ComponentMatchType.STRICT)));
        // Other mods' items keep FTB's own comparison, which in NONE mode looks at the item alone.
        ItemStack table = new ItemStack(Items.CRAFTING_TABLE);
        table.set(DataComponents.DAMAGE, 1);
        assertEquals(true, match(table, new ItemStack(Items.CRAFTING_TABLE), ComponentMatchType.NONE));
    }
}
