// Stand-in for GT6's GT6CraftingDisplay: a crafting recipe that only exists to be shown, with given slot choices.
package gregapi.recipes;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapedCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;

/** Slots are row by row for a shaped recipe; a shapeless one has width and height 0. */
public record GT6CraftingDisplay(boolean shapeless, int width, int height, List<List<ItemStack>> slots, ItemStack output) implements CraftingRecipe {
    @Override
    public List<RecipeDisplay> display() {
        List<SlotDisplay> tSlots = slots.stream().map(GT6CraftingDisplay::slot).toList();
        SlotDisplay tResult = new SlotDisplay.ItemStackSlotDisplay(ItemStackTemplate.fromNonEmptyStack(output)), tTable = new SlotDisplay.ItemSlotDisplay(Items.CRAFTING_TABLE);
        return List.of(shapeless ? new ShapelessCraftingRecipeDisplay(tSlots, tResult, tTable) : new ShapedCraftingRecipeDisplay(width, height, tSlots, tResult, tTable));
    }

    private static SlotDisplay slot(List<ItemStack> aChoices) {
        List<SlotDisplay> tChoices = aChoices.stream().<SlotDisplay>map(s -> new SlotDisplay.ItemStackSlotDisplay(ItemStackTemplate.fromNonEmptyStack(s))).toList();
        return tChoices.isEmpty() ? SlotDisplay.Empty.INSTANCE : tChoices.size() == 1 ? tChoices.getFirst() : new SlotDisplay.Composite(tChoices);
    }
}
