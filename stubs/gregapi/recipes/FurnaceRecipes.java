// Stand-in for GT6's FurnaceRecipes: GT's table for one kind of cooking (smoking, blasting), read through snapshots.
package gregapi.recipes;

import gregapi.util.ST;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class FurnaceRecipes {
    private static final FurnaceRecipes SMOKING = new FurnaceRecipes(), BLASTING = new FurnaceRecipes();

    public final List<ItemStack[]> mRecipes = new ArrayList<>();
    /** Inputs that this kind of cooking refuses. */
    public final List<ItemStack> mBlacklist = new ArrayList<>();
    private final Map<Item, Float> mExperience = new HashMap<>();

    public static FurnaceRecipes smoking() {
        return SMOKING;
    }

    public static FurnaceRecipes blasting() {
        return BLASTING;
    }

    public void add(ItemStack aInput, ItemStack aOutput, float aExperience) {
        mRecipes.add(new ItemStack[] {ST.amount(1, aInput), aOutput.copy()});
        mExperience.put(aOutput.getItem(), aExperience);
    }

    public float engineExperience(ItemStack aOutput) {
        return mExperience.getOrDefault(aOutput.getItem(), 0F);
    }

    public Answers snapshot() {
        return new Answers(mBlacklist.stream().map(ItemStack::copy).toList(),
                mRecipes.stream().map(tPair -> new ItemStack[] {tPair[0].copy(), tPair[1].copy()}).toList());
    }

    static boolean matchesKeys(ItemStack aInput, List<ItemStack> aKeys) {
        for (ItemStack tKey : aKeys) if (ST.equal(aInput, tKey, true)) return true;
        return false;
    }

    public record Answers(List<ItemStack> blacklist, List<ItemStack[]> recipes) {
        public List<ItemStack> candidates() {
            return recipes.stream().map(tPair -> tPair[0]).toList();
        }

        public ItemStack result(ItemStack aInput) {
            if (matchesKeys(aInput, blacklist)) return ItemStack.EMPTY;
            for (ItemStack[] tPair : recipes) if (ST.equal(aInput, tPair[0], true)) return tPair[1].copy();
            return ItemStack.EMPTY;
        }
    }

    public record RuntimeIngredient(List<ItemStack> stacks) {
        public Ingredient toVanilla() {
            return Ingredient.of(stacks.stream().map(ItemStack::getItem));
        }
    }
}
