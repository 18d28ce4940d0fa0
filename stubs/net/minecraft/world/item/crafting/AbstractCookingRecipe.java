// Stand-in for Minecraft's AbstractCookingRecipe: one input cooked into one result, with experience and time.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.display.FurnaceRecipeDisplay;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;

public abstract class AbstractCookingRecipe implements Recipe<SingleRecipeInput> {
    private final CommonInfo commonInfo;
    private final CookingBookInfo bookInfo;
    private final Ingredient input;
    private final ItemStackTemplate result;
    private final float experience;
    private final int cookingTime;

    protected AbstractCookingRecipe(CommonInfo commonInfo, CookingBookInfo bookInfo, Ingredient input, ItemStackTemplate result, float experience, int cookingTime) {
        this.commonInfo = commonInfo;
        this.bookInfo = bookInfo;
        this.input = input;
        this.result = result;
        this.experience = experience;
        this.cookingTime = cookingTime;
    }

    protected abstract Item furnaceIcon();

    public Ingredient input() { return input; }
    public float experience() { return experience; }
    public int cookingTime() { return cookingTime; }
    public CookingBookCategory category() { return bookInfo.category(); }
    @Override public String group() { return bookInfo.group(); }
    @Override public boolean showNotification() { return commonInfo.showNotification(); }

    @Override public List<RecipeDisplay> display() {
        return List.of(new FurnaceRecipeDisplay(input.display(), SlotDisplay.AnyFuel.INSTANCE, new SlotDisplay.ItemStackSlotDisplay(result),
                new SlotDisplay.ItemSlotDisplay(furnaceIcon()), cookingTime, experience));
    }

    public record CookingBookInfo(CookingBookCategory category, String group) {
    }
}
