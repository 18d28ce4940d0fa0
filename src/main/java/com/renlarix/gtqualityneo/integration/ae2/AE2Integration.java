/*
 * Registers the powder cell item and hooks it into AE2. The item is added to the tools tab, and
 * during common setup it is allowed one inverter card and gets a cell handler. The handler
 * recognizes only this item and wraps each recognized stack in a PowderCellInventory bound to the
 * calling container's save provider.
 */
package com.renlarix.gtqualityneo.integration.ae2;

import appeng.api.storage.StorageCells;
import appeng.api.storage.cells.ICellHandler;
import appeng.api.storage.cells.ISaveProvider;
import appeng.api.storage.cells.StorageCell;
import appeng.api.upgrades.Upgrades;
import appeng.core.definitions.AEItems;

import java.util.function.Supplier;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class AE2Integration {
    private static final DeferredRegister.Items ITEMS =
        DeferredRegister.createItems("gtqualityneo");
    /**
     * A single-stack item. Its get() only works after the deferred register has run, which is why
     * the listeners below call it lazily.
     */
    public static final Supplier<PowderCell> CELL = ITEMS.registerItem(
        "powder_cell",
        PowderCell::new,
        properties -> properties.stacksTo(1));

    private AE2Integration() {
    }

    /**
     * Registers the item and binds it to AE2's official extension points.
     */
    public static void register(IEventBus bus) {
        ITEMS.register(bus);
        bus.addListener((BuildCreativeModeTabContentsEvent event) -> {
            if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
                event.accept(CELL.get());
            }
        });
        // enqueueWork runs the AE2 registration calls on the main thread during common setup,
        // after the item has been registered.
        bus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(() -> {
            Upgrades.add(AEItems.INVERTER_CARD, CELL.get(), 1);
            StorageCells.addCellHandler(new ICellHandler() {
                @Override
                public boolean isCell(ItemStack stack) {
                    return stack.is(CELL.get());
                }

                @Override
                public StorageCell getCellInventory(ItemStack stack, ISaveProvider container) {
                    return isCell(stack) ? new PowderCellInventory(stack, container) : null;
                }
            });
        }));
    }
}
