// Stand-in for REI's SimpleTransferHandler: a handler that only names its grid and source slots; the move itself is REI's.
package me.shedaniel.rei.api.client.registry.transfer.simple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.shedaniel.rei.api.client.registry.transfer.TransferHandler;
import me.shedaniel.rei.api.common.entry.InputIngredient;
import me.shedaniel.rei.api.common.entry.type.VanillaEntryTypes;
import me.shedaniel.rei.api.common.transfer.info.stack.SlotAccessor;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public interface SimpleTransferHandler extends TransferHandler {
    Iterable<SlotAccessor> getInputSlots(Context context);

    Iterable<SlotAccessor> getInventorySlots(Context context);

    default List<InputIngredient<ItemStack>> getInputsIndexed(Context context) {
        return context.getDisplay().getInputIngredients(context.getMenu(), context.getMinecraft().player).stream()
                .map(ingredient -> InputIngredient.withType(ingredient, VanillaEntryTypes.ITEM)).toList();
    }

    /**
     * Finds one item per input in the source slots; when actually crafting, empties the grid into free
     * source slots and moves one item of each match into its grid slot.
     */
    @Override
    default Result handle(Context context) {
        List<SlotAccessor> grid = new ArrayList<>(), inventory = new ArrayList<>();
        getInputSlots(context).forEach(grid::add);
        getInventorySlots(context).forEach(inventory::add);
        Map<SlotAccessor, Integer> used = new HashMap<>();
        Map<Integer, SlotAccessor> sources = new LinkedHashMap<>();
        for (InputIngredient<ItemStack> input : getInputsIndexed(context)) {
            if (input.get().isEmpty()) continue;
            SlotAccessor source = inventory.stream().filter(slot -> slot.getItemStack().getCount() > used.getOrDefault(slot, 0)
                    && input.get().stream().anyMatch(option -> ItemStack.isSameItemSameComponents(option, slot.getItemStack())))
                    .findFirst().orElse(null);
            if (source == null || input.getIndex() >= grid.size()) {
                return Result.createFailed(Component.translatable("error.rei.not.enough.materials"));
            }
            used.merge(source, 1, Integer::sum);
            sources.put(input.getIndex(), source);
        }
        // isStackedCrafting is never read, so even a stacked request moves one set, and the slots
        // are written here on the client; REI's handler can move more than one set when stacking
        // and leaves the move itself to the server.
        if (context.isActuallyCrafting()) {
            List<SlotAccessor> filled = grid.stream().filter(slot -> !slot.getItemStack().isEmpty()).toList();
            List<SlotAccessor> free = inventory.stream().filter(slot -> slot.getItemStack().isEmpty()).toList();
            if (filled.size() > free.size()) return Result.createFailed(Component.translatable("error.rei.not.enough.space"));
            for (int i = 0; i < filled.size(); i++) {
                free.get(i).setItemStack(filled.get(i).getItemStack());
                filled.get(i).setItemStack(ItemStack.EMPTY);
            }
            sources.forEach((index, source) -> {
                ItemStack item = source.getItemStack();
                grid.get(index).setItemStack(item.copyWithCount(1));
                source.setItemStack(item.copyWithCount(item.getCount() - 1));
            });
        }
        return Result.createSuccessful();
    }
}
