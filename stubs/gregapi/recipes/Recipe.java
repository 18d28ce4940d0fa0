// Stand-in for GT6's Recipe: a machine recipe (items, fluids, chances, duration, energy) and its RecipeMap.
package gregapi.recipes;

import gregapi.GT_API;
import gregapi.random.IHasWorldAndCoords;
import gregapi.util.OM;
import gregapi.oredict.OreDictItemData;
import gregapi.util.ST;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

public class Recipe {
    public ItemStack[] mInputs, mOutputs;
    public FluidStack[] mFluidInputs, mFluidOutputs;
    public Object mSpecialItems;
    /** Output chances out of mMaxChances (10000 = always). */
    public long[] mChances, mMaxChances;
    public long mDuration, mEUt, mSpecialValue;
    public boolean mEnabled = true, mHidden, mFakeRecipe, mCanBeBuffered = true, mNeedsEmptyOutput, mNoNBTChecks;

    public Recipe(boolean aFakeRecipe, boolean aNeedsEmptyOutput, ItemStack[] aInputs, ItemStack[] aOutputs, Object aSpecialItems, long[] aChances,
                  FluidStack[] aFluidInputs, FluidStack[] aFluidOutputs, long aDuration, long aEUt, long aSpecialValue) {
        mFakeRecipe = aFakeRecipe;
        mNeedsEmptyOutput = aNeedsEmptyOutput;
        mInputs = aInputs == null ? new ItemStack[0] : aInputs;
        mOutputs = aOutputs == null ? new ItemStack[0] : aOutputs;
        mSpecialItems = aSpecialItems;
        mChances = aChances == null ? new long[0] : aChances;
        mMaxChances = new long[mChances.length];
        Arrays.fill(mMaxChances, 10000);
        mFluidInputs = aFluidInputs == null ? new FluidStack[0] : aFluidInputs;
        mFluidOutputs = aFluidOutputs == null ? new FluidStack[0] : aFluidOutputs;
        mDuration = aDuration;
        mEUt = aEUt;
        mSpecialValue = aSpecialValue;
    }

    public Recipe copy() {
        Recipe rRecipe = new Recipe(mFakeRecipe, mNeedsEmptyOutput, copy(mInputs), copy(mOutputs),
                mSpecialItems instanceof ItemStack tStack ? tStack.copy() : mSpecialItems, mChances.clone(),
                Arrays.stream(mFluidInputs).map(f -> f == null ? null : f.copy()).toArray(FluidStack[]::new),
                Arrays.stream(mFluidOutputs).map(f -> f == null ? null : f.copy()).toArray(FluidStack[]::new), mDuration, mEUt, mSpecialValue);
        rRecipe.mMaxChances = mMaxChances.clone();
        rRecipe.mEnabled = mEnabled;
        rRecipe.mHidden = mHidden;
        rRecipe.mCanBeBuffered = mCanBeBuffered;
        rRecipe.mNoNBTChecks = mNoNBTChecks;
        return rRecipe;
    }

    private static ItemStack[] copy(ItemStack[] aStacks) {
        return Arrays.stream(aStacks).map(s -> s == null ? null : s.copy()).toArray(ItemStack[]::new);
    }

    public ItemStack getRepresentativeInput(int aIndex) {
        return aIndex < mInputs.length && mInputs[aIndex] != null ? mInputs[aIndex].copy() : null;
    }

    public ItemStack getOutput(int aIndex) {
        return aIndex < mOutputs.length && mOutputs[aIndex] != null ? mOutputs[aIndex].copy() : null;
    }

    public int getOutputChance(int aIndex) {
        return aIndex < mChances.length ? (int) mChances[aIndex] : 10000;
    }

    public int getMaxChance(int aIndex) {
        return aIndex < mMaxChances.length ? (int) mMaxChances[aIndex] : 10000;
    }

    /** Whether the given fluids and items hold every input; on success the inputs may be taken out of them. */
    public boolean isRecipeInputEqual(boolean aDecreaseStacksizeBySuccess, boolean aDontCheckStackSizes, FluidStack[] aFluidInputs, ItemStack... aInputs) {
        FluidStack[] tFluids = aFluidInputs == null ? new FluidStack[0] : aFluidInputs;
        ItemStack[] tItems = aInputs == null ? new ItemStack[0] : aInputs;
        for (boolean tTake : new boolean[] {false, true}) {
            if (tTake && !aDecreaseStacksizeBySuccess) break;
            for (FluidStack tNeeded : mFluidInputs) if (tNeeded != null && !tNeeded.isEmpty()) {
                FluidStack tFound = null;
                for (FluidStack tGiven : tFluids) if (tGiven != null && tGiven.getFluid() == tNeeded.getFluid() && (aDontCheckStackSizes || tGiven.getAmount() >= tNeeded.getAmount())) tFound = tGiven;
                if (tFound == null) return false;
                if (tTake) tFound.setAmount(tFound.getAmount() - tNeeded.getAmount());
            }
            for (ItemStack tNeeded : mInputs) if (ST.valid(tNeeded)) {
                ItemStack tFound = null;
                for (ItemStack tGiven : tItems) if (ST.equal(tGiven, tNeeded, mNoNBTChecks) && (aDontCheckStackSizes || tGiven.getCount() >= tNeeded.getCount())) tFound = tGiven;
                if (tFound == null) return false;
                if (tTake) tFound.shrink(tNeeded.getCount());
            }
        }
        return true;
    }

    public static class RecipeMap {
        public static final List<RecipeMap> RECIPE_MAP_LIST = new ArrayList<>();

        public final Collection<Recipe> mRecipeList = new ArrayList<>();
        public final List<IRecipeMapHandler> mRecipeMapHandlers = new ArrayList<>();
        /** The machines that run this map, shown as catalysts. */
        public final List<ItemStack> mRecipeMachineList = new ArrayList<>();
        public final String mNameInternal, mNameLocal, mNameNEI, mGUIPath, mNEISpecialValuePre, mNEISpecialValuePost;
        public final int mInputItemsCount, mOutputItemsCount, mInputFluidCount, mOutputFluidCount;
        public final long mPower, mNEISpecialValueMultiplier;
        public boolean mNEIAllowed = true, mShowVoltageAmperageInNEI, mCombinePower, mUseBucketSizeIn, mUseBucketSizeOut;
        public byte mProgressBarDirection, mProgressBarAmount = 20;

        /** aNameNEI names the map for the recipe viewers; null gives the internal name, and maps may share one. */
        public RecipeMap(String aNameInternal, String aNameLocal, String aNameNEI, String aGUIPath, int aInputItems, int aOutputItems, int aInputFluids, int aOutputFluids,
                         long aPower, String aNEISpecialValuePre, long aNEISpecialValueMultiplier, String aNEISpecialValuePost) {
            mNameInternal = aNameInternal;
            mNameLocal = aNameLocal;
            mNameNEI = aNameNEI == null ? aNameInternal : aNameNEI;
            mGUIPath = aGUIPath;
            mInputItemsCount = aInputItems;
            mOutputItemsCount = aOutputItems;
            mInputFluidCount = aInputFluids;
            mOutputFluidCount = aOutputFluids;
            mPower = aPower;
            mNEISpecialValuePre = aNEISpecialValuePre;
            mNEISpecialValueMultiplier = aNEISpecialValueMultiplier;
            mNEISpecialValuePost = aNEISpecialValuePost;
            RECIPE_MAP_LIST.add(this);
        }

        /** Adds the recipe unless an equal one is already there; returns it, or null. */
        public Recipe addRecipe(Recipe aRecipe) {
            if (findRecipeInternal(null, null, false, false, Long.MAX_VALUE, null, aRecipe.mFluidInputs, aRecipe.mInputs) != null) return null;
            mRecipeList.add(aRecipe);
            return aRecipe;
        }

        public boolean openNEI() {
            return GT_API.api_proxy.openRecipeGui(mNameNEI);
        }

        public List<Recipe> getNEIAllRecipes() {
            return new ArrayList<>(mRecipeList);
        }

        public Recipe findRecipeInternal(IHasWorldAndCoords aTileEntity, Recipe aRecipe, boolean aNotUnificated, boolean aDontCheckStackSizes, long aVoltage,
                                         ItemStack aSpecialSlot, FluidStack[] aFluids, ItemStack[] aInputItems) {
            if (aNotUnificated && aInputItems != null) {
                aInputItems = aInputItems.clone();
                for (int i = 0; i < aInputItems.length; i++) {
                    OreDictItemData tData = ST.valid(aInputItems[i]) ? OM.data_(aInputItems[i]) : null;
                    if (tData != null && ST.valid(tData.mUnificationTarget)) aInputItems[i] = ST.amount(aInputItems[i].getCount(), tData.mUnificationTarget);
                }
            }
            // This stub tries aRecipe first and then every recipe of the map in list order,
            // whereas GT6 narrows the candidates through its item and fluid lookup maps before
            // matching.
            List<Recipe> tCandidates = new ArrayList<>();
            if (aRecipe != null) tCandidates.add(aRecipe);
            tCandidates.addAll(mRecipeList);
            for (Recipe tRecipe : tCandidates) {
                if (!tRecipe.mEnabled || tRecipe.mEUt / mPower > aVoltage) continue;
                if (tRecipe.mSpecialItems instanceof ItemStack tSpecial && !ST.equal(tSpecial, aSpecialSlot, true)) continue;
                if (tRecipe.isRecipeInputEqual(false, aDontCheckStackSizes, aFluids, aInputItems)) return tRecipe;
            }
            return null;
        }
    }
}
