/*
 * Moves a crafting display's ingredients into a crafting grid, but only when at least one input
 * alternative is an item implementing IItemGTContainerTool. checkApplicable screens the display,
 * and handle calls locate to find the grid slots and the player's inventory slots. Those slots
 * come from the first applicable SimpleTransferHandler in the registry whose slot accessors all
 * resolve, or else from a crafting menu's own grid. handle then fills one input list per grid
 * slot, asks WorkbenchTransfer.plan for a placement, and on a real transfer sends a
 * TransferWorkbench packet to the server. getAvailableIngredients reuses locate to report what
 * those slots currently hold.
 */
package com.renlarix.gtqualityneo.integration.rei;

import com.renlarix.gtqualityneo.integration.WorkbenchTransfer;
import com.renlarix.gtqualityneo.qol.QolNetwork;

import gregapi.item.IItemGTContainerTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.shedaniel.rei.api.client.registry.transfer.TransferHandler;
import me.shedaniel.rei.api.client.registry.transfer.TransferHandlerMeta;
import me.shedaniel.rei.api.client.registry.transfer.TransferHandlerRegistry;
import me.shedaniel.rei.api.client.registry.transfer.simple.SimpleTransferHandler;
import me.shedaniel.rei.api.common.display.SimpleGridMenuDisplay;
import me.shedaniel.rei.api.common.entry.EntryIngredient;
import me.shedaniel.rei.api.common.entry.InputIngredient;
import me.shedaniel.rei.api.common.entry.type.VanillaEntryTypes;
import me.shedaniel.rei.api.common.transfer.info.stack.PlayerInventorySlotAccessor;
import me.shedaniel.rei.api.common.transfer.info.stack.SlotAccessor;
import me.shedaniel.rei.api.common.transfer.info.stack.VanillaSlotAccessor;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AbstractCraftingMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

final class ReiWorkbenchTransfer implements TransferHandler, TransferHandlerMeta {

    /**
     * Holds the grid slots, the inventory slots with every grid slot removed, and the simple
     * handler that supplied them, which is null when the crafting-menu fallback in locate was
     * used.
     */
    private record Layout(List<Slot> grid, List<Slot> inventory, SimpleTransferHandler declared) {
    }

    private final TransferHandlerRegistry registry;

    ReiWorkbenchTransfer(TransferHandlerRegistry registry) {
        this.registry = registry;
    }

    @Override
    public double getPriority() {
        return 100;
    }

    @Override
    public ApplicabilityResult checkApplicable(Context context) {
        // The display must be in the category whose identifier string is exactly
        // minecraft:plugins/crafting, and at least one alternative of any input must be an item
        // whose Item implements IItemGTContainerTool. All other displays are reported not
        // applicable.
        return context.getMenu() != null
                && context.getMinecraft().player != null
                && context.getDisplay().getCategoryIdentifier().getIdentifier().toString()
                        .equals("minecraft:plugins/crafting")
                && context.getDisplay().getInputEntries().stream()
                        .flatMap(entry -> entry.stream())
                        .anyMatch(entry -> entry.getType() == VanillaEntryTypes.ITEM
                                && (((ItemStack) entry.castValue()).getItem()) instanceof IItemGTContainerTool)
                ? ApplicabilityResult.createApplicable()
                : ApplicabilityResult.createNotApplicable();
    }

    @Override
    public Result handle(Context context) {
        var menu = context.getMenu();
        var player = context.getMinecraft().player;
        // A null layout means no slot mapping resolved, so returning not applicable lets other
        // handlers try.
        Layout layout = locate(context);
        if (layout == null) return Result.createNotApplicable();
        var grid = layout.grid();
        var inventory = layout.inventory();
        var declared = layout.declared();

        // Each grid slot gets one entry, and an empty list means that slot receives nothing.
        // nCopies is immutable, so it is copied into an ArrayList to allow set.
        List<List<ItemStack>> inputs = new ArrayList<>(Collections.nCopies(grid.size(), List.<ItemStack>of()));
        // Crafting menus whose grid is not 3 wide, such as a 2x2 grid, need shaped indices
        // remapped from recipe width to grid width. For example, a 1-wide recipe in a 2-wide grid
        // maps i=1 to 1%1 + 1/1*2 = 2, the slot below the first.
        if (menu instanceof AbstractCraftingMenu workbench && workbench.getGridWidth() != 3 && context.getDisplay() instanceof SimpleGridMenuDisplay display) {
            int width = display.getInputWidth(workbench.getGridWidth(), workbench.getGridHeight());
            int height = display.getInputHeight(workbench.getGridWidth(), workbench.getGridHeight());
            // A recipe wider or taller than the grid fails outright, and blocksFurtherHandling
            // keeps other handlers from trying it.
            if (width <= 0 || width > workbench.getGridWidth() || height > workbench.getGridHeight()) {
                return Result.createFailed(Component.translatable(
                        "error.rei.transfer.too_small",
                        workbench.getGridWidth(), workbench.getGridHeight())).blocksFurtherHandling();
            }
            List<EntryIngredient> ingredients = display.getInputEntries();
            for (int i = 0; i < ingredients.size(); i++) {
                int slot = i % width + i / width * workbench.getGridWidth();
                // An index past the grid, for example a third row in a 2x2 grid, abandons the
                // transfer instead of throwing.
                if (slot >= inputs.size()) return Result.createNotApplicable();
                inputs.set(slot, InputIngredient.withType(InputIngredient.of(slot, ingredients.get(i)),
                        VanillaEntryTypes.ITEM).get());
            }
        } else {
            // Other menus take indices from the declared handler, or from the display's own inputs
            // when the fallback layout was used.
            List<InputIngredient<ItemStack>> ingredients = declared != null ? declared.getInputsIndexed(context)
                    : context.getDisplay().getInputIngredients(menu, player).stream()
                            .map(ingredient -> InputIngredient.withType(ingredient, VanillaEntryTypes.ITEM))
                            .toList();
            for (InputIngredient<ItemStack> ingredient : ingredients) {
                // Any index outside the grid abandons the whole transfer.
                if (ingredient.getIndex() < 0 || ingredient.getIndex() >= grid.size()) return Result.createNotApplicable();
                inputs.set(ingredient.getIndex(), ingredient.get());
            }
        }

        WorkbenchTransfer.Plan plan = WorkbenchTransfer.plan(
                grid,
                inventory,
                player,
                inputs,
                context.isStackedCrafting(),
                true);
        // A null plan means the grid and inventory cannot supply every input.
        if (plan == null) {
            return Result.createFailed(Component.translatable("error.rei.not.enough.materials"))
                    .blocksFurtherHandling();
        }
        // The packet is sent only when REI asks for the real transfer, carrying the menu indices
        // of the planned slots, the grid size and the planned inputs. The container screen is then
        // shown again.
        if (context.isActuallyCrafting()) {
            ClientPacketDistributor.sendToServer(new QolNetwork.TransferWorkbench(
                    menu.containerId,
                    plan.slots().stream().map(slot -> slot.index).toList(),
                    grid.size(),
                    plan.inputs()));
            context.getMinecraft().setScreenAndShow(context.getContainerScreen());
        }
        // Success is also returned on a check-only pass, so REI can show the transfer as possible.
        return Result.createSuccessful();
    }

    @Override
    public Iterable<ItemStack> getAvailableIngredients(Context context) {
        // Reports grid and inventory contents in slot order, empty stacks included.
        Layout layout = locate(context);
        if (layout == null) return List.of();
        List<ItemStack> items = new ArrayList<>();
        layout.grid().forEach(slot -> items.add(slot.getItem()));
        layout.inventory().forEach(slot -> items.add(slot.getItem()));
        return items;
    }

    /**
     * Returns null when there is no menu or player, or when neither source below yields both slot
     * lists.
     */
    private Layout locate(Context context) {
        var menu = context.getMenu();
        var player = context.getMinecraft().player;
        if (menu == null || player == null) return null;
        List<Slot> grid = null;
        List<Slot> inventory = null;
        SimpleTransferHandler declared = null;
        // Each applicable simple handler overwrites grid and inventory. The loop keeps the first
        // handler for which both lists resolve.
        for (TransferHandler handler : registry) {
            if (!(handler instanceof SimpleTransferHandler simple) || !simple.checkApplicable(context).isSuccessful()) continue;
            grid = slots(menu, simple.getInputSlots(context), player.getInventory());
            inventory = slots(menu, simple.getInventorySlots(context), player.getInventory());
            if (grid != null && inventory != null) {
                declared = simple;
                break;
            }
        }
        // This fallback is used only for crafting menus. Inventory slots are limited to the player
        // container with an index below the non-equipment item count.
        if ((grid == null || inventory == null) && menu instanceof AbstractCraftingMenu workbench) {
            grid = workbench.getInputGridSlots();
            inventory = menu.slots.stream()
                    .filter(slot -> slot.container == player.getInventory() && slot.getSlotIndex() < player.getInventory().getNonEquipmentItems().size())
                    .toList();
        }
        if (grid == null || inventory == null) return null;
        List<Slot> inputSlots = grid;
        // Dropping grid slots and duplicates keeps a slot from serving as both source and
        // destination.
        inventory = inventory.stream().filter(slot -> !inputSlots.contains(slot)).distinct().toList();
        return new Layout(grid, inventory, declared);
    }

    /**
     * Maps accessors to this menu's Slot objects in order, skipping duplicates. An unsupported
     * accessor type, or one that does not resolve to a slot of this menu, yields null so a partial
     * layout is never used.
     */
    private static List<Slot> slots(
            AbstractContainerMenu menu,
            Iterable<SlotAccessor> accessors,
            Inventory inventory) {
        List<Slot> slots = new ArrayList<>();
        for (SlotAccessor accessor : accessors) {
            Slot slot;
            if (accessor instanceof VanillaSlotAccessor vanillaAccessor) {
                slot = vanillaAccessor.getSlot();
            } else if (accessor instanceof PlayerInventorySlotAccessor playerAccessor) {
                // Player-inventory accessors carry only an index, so the first menu slot backed by
                // that inventory with the same slot index is taken.
                slot = menu.slots.stream()
                        .filter(candidate -> candidate.container == inventory
                                && candidate.getSlotIndex() == playerAccessor.getIndex())
                        .findFirst()
                        .orElse(null);
            } else {
                return null;
            }
            if (slot == null || !menu.slots.contains(slot)) return null;
            if (!slots.contains(slot)) slots.add(slot);
        }
        return slots;
    }
}
