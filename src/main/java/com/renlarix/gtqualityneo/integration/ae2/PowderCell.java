/*
 * Defines the powder cell as a workbench-configurable AE2 cell: its config accepts item keys only,
 * it has one upgrade slot, and its fuzzy mode stays at ignore-all. The tooltip reads the stack's
 * stored contents through a throwaway inventory that has no host. It lists the type count and, per
 * material, any partial item left over.
 */
package com.renlarix.gtqualityneo.integration.ae2;

import appeng.api.config.FuzzyMode;
import appeng.api.stacks.AEKeyType;
import appeng.api.storage.cells.ICellWorkbenchItem;
import appeng.api.upgrades.IUpgradeInventory;
import appeng.api.upgrades.UpgradeInventories;
import appeng.items.contents.CellConfig;
import appeng.util.ConfigInventory;

import gregapi.oredict.OreDictItemData;

import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public final class PowderCell extends Item implements ICellWorkbenchItem {
    public PowderCell(Properties properties) {
        super(properties);
    }

    @Override
    public ConfigInventory getConfigInventory(ItemStack stack) {
        // These config entries are what PowderCellInventory reads to choose each material's output
        // item.
        return CellConfig.create(Set.of(AEKeyType.items()), stack);
    }

    @Override
    public IUpgradeInventory getUpgrades(ItemStack stack) {
        return UpgradeInventories.forItem(stack, 1);
    }

    // The fuzzy mode is fixed and cannot be changed.
    @Override
    public FuzzyMode getFuzzyMode(ItemStack stack) {
        return FuzzyMode.IGNORE_ALL;
    }

    @Override
    public void setFuzzyMode(ItemStack stack, FuzzyMode fuzzyMode) {
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> builder, TooltipFlag flag) {
        builder.accept(Component.translatable("gtqualityneo.powder_cell.description"));
        builder.accept(Component.translatable(
            "gtqualityneo.powder_cell.capacity", PowderAmounts.MAX_TYPES));
        builder.accept(Component.translatable("gtqualityneo.powder_cell.workbench"));
        builder.accept(Component.translatable("gtqualityneo.powder_cell.inverter"));
        // This inventory is only read here; no insert or extract is made through it, so nothing is
        // saved.
        PowderCellInventory inventory = new PowderCellInventory(stack, null);
        builder.accept(Component.translatable(
            "gtqualityneo.powder_cell.types", inventory.amounts.materials.size()));
        inventory.amounts.materials.forEach((material, units) -> {
            ItemStack powder = inventory.output(material);
            OreDictItemData data = PowderCellInventory.powder(powder);
            // Materials whose output item is not an accepted powder get no remainder line.
            if (data == null) return;
            long amount = data.mPrefix.mAmount;
            // The remainder is the stored units that do not make up a whole output item; 25 units
            // at 10 per item gives 5. Both shown numbers are scaled by the same divisor.
            long remainder = units % amount;
            if (remainder > 0L) {
                builder.accept(Component.translatable(
                    "gtqualityneo.powder_cell.remainder", powder.getHoverName(),
                    remainder / 9009000L, amount / 9009000L));
            }
        });
    }
}
