package com.renlarix.gtqualityneo.integration.loading;

import gregapi.code.ArrayListNoNulls;
import gregapi.recipes.AdvancedCraftingShaped;
import gregapi.recipes.AdvancedCraftingShapeless;
import gregapi.recipes.ICraftingRecipeGT;
import gregapi.recipes.ShapedOreRecipe;
import gregapi.recipes.ShapelessOreRecipe;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.Comparator;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.world.item.crafting.CraftingInput;

/**
 * A crafting recipe list with a lazily built index, so a lookup can skip positions whose recipe
 * cannot fit the grid's shape.
 */
public final class CraftingRecipeList extends ArrayListNoNulls<ICraftingRecipeGT> {

    private static final long serialVersionUID = 1;

    /** Built lazily, on the first lookup after a write the index could not follow. */
    private transient Index index;

    /**
     * Set by {@link #subList} and never cleared: a view onto this list can write
     * into it without passing through these methods, so once one exists no
     * recipe is skipped.
     */
    private transient boolean viewsExposed;

    public CraftingRecipeList(int initialCapacity) {
        super(initialCapacity);
    }

    @Override
    public boolean add(ICraftingRecipeGT element) {
        // Extend the index in place only when it was current before this add
        int before = modCount;
        int position = size();
        boolean added = super.add(element);
        if (added && index != null && index.version == before) {
            // The new position is the last index, so posting lists stay ascending, which
            // lowerBound relies on.
            index.add(position, element);
            index.version = modCount;
        }
        return added;
    }

    @Override
    public ICraftingRecipeGT set(int index, ICraftingRecipeGT element) {
        // The replacement may belong to another posting list
        releaseIndex();
        return super.set(index, element);
    }

    @Override
    public void replaceAll(UnaryOperator<ICraftingRecipeGT> operator) {
        releaseIndex();
        super.replaceAll(operator);
    }

    @Override
    public void sort(Comparator<? super ICraftingRecipeGT> comparator) {
        releaseIndex();
        super.sort(comparator);
    }

    @Override
    public List<ICraftingRecipeGT> subList(int fromIndex, int toIndex) {
        List<ICraftingRecipeGT> view = super.subList(fromIndex, toIndex);
        viewsExposed = true;
        releaseIndex();
        return view;
    }

    @Override
    public Object clone() {
        // The copy owns no posting lists and builds its own.
        CraftingRecipeList copy = (CraftingRecipeList) super.clone();
        // super.clone copies the field reference, so without this reset the copy would extend the
        // original's posting lists.
        copy.index = null;
        // Any views were taken on the original, not on the copy.
        copy.viewsExposed = false;
        return copy;
    }

    /** Drops the index so the next lookup rebuilds it, for writes these methods do not see. */
    public void releaseIndex() {
        this.index = null;
    }

    /**
     * The first position at or after {@code current} holding a recipe that could
     * match the grid.
     *
     * <p>Shaped recipes are only candidates for a grid of their own size,
     * shapeless ones only when their input count equals the number of occupied
     * slots; every other recipe is always a candidate.
     */
    public int nextCandidate(int current, CraftingInput input) {
        // While views are out every position is returned, so the caller checks each recipe in
        // turn.
        if (viewsExposed) {
            return current;
        }

        // Any modCount change since the build triggers a full rebuild.
        if (index == null || index.version != modCount) {
            index = new Index();
            for (int i = 0; i < size(); i++) {
                index.add(i, get(i));
            }
            index.version = modCount;
        }

        // always is the next shaped recipe of this exact shape, or size() when none remains.
        // Fallback entries are only examined before it.
        int always = next(index.shaped.get(shape(input.width(), input.height())), current, size());
        int conditional = -1;

        for (int p = lowerBound(index.fallback, current); p < index.fallback.size(); p++) {
            int position = index.fallback.getInt(p);
            if (position >= always) {
                break; // sorted: every later member is further away too
            }

            ICraftingRecipeGT recipe = get(position);
            // Shapeless recipes are checked against the number of occupied slots
            if (recipe == null
                    || recipe.getClass() == ShapelessOreRecipe.class
                    || recipe.getClass() == AdvancedCraftingShapeless.class) {

                // Occupied slots are counted at most once per lookup, and only when a shapeless
                // fallback is reached.
                if (conditional < 0) {
                    conditional = 0;
                    for (int i = 0; i < input.size(); i++) {
                        if (!input.getItem(i).isEmpty()) {
                            conditional++;
                        }
                    }
                }
                // A null entry is returned as a candidate without a count check.
                if (recipe == null || ((ShapelessOreRecipe) recipe).getInput().size() == conditional) {
                    return position;
                }
                continue;
            }

            // Any other unindexed recipe is always a candidate.
            return position;
        }

        return always;
    }

    private static long shape(int width, int height) {
        // Width goes in the high 32 bits and height in the low 32. The mask keeps a sign-extended
        // height out of the width bits. A grid 3 wide and 2 high gives 3 << 32 | 2.
        return ((long) width << 32) | height & 0xFFFFFFFFL;
    }

    private static int next(IntArrayList positions, int current, int none) {
        if (positions == null) {
            return none;
        }
        int p = lowerBound(positions, current);
        return p == positions.size() ? none : positions.getInt(p);
    }

    /** First element {@code >= key}. */
    private static int lowerBound(IntArrayList sorted, int key) {
        int low = 0;
        int high = sorted.size();
        while (low < high) {
            // The unsigned shift keeps the midpoint correct even if low + high overflows int.
            int mid = (low + high) >>> 1;
            if (sorted.getInt(mid) < key) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        return low;
    }

    private static final class Index {

        /** Shaped recipes, grouped by their own declared shape. */
        private final Long2ObjectOpenHashMap<IntArrayList> shaped = new Long2ObjectOpenHashMap<>();

        /** Everything whose eligibility is not a function of the shape. */
        private final IntArrayList fallback = new IntArrayList();

        private int version;

        private void add(int position, ICraftingRecipeGT recipe) {
            // Advanced recipes that GT may not remove are left out of the index.
            Class<? extends ICraftingRecipeGT> type = recipe == null ? null : recipe.getClass();
            // These recipes go into neither list, so nextCandidate never returns their positions
            // while the index is in use.
            if (type == AdvancedCraftingShaped.class && !((AdvancedCraftingShaped) recipe).mRemovableByGT) {
                return;
            }
            if (type == AdvancedCraftingShapeless.class && !((AdvancedCraftingShapeless) recipe).mRemovableByGT) {
                return;
            }

            if (type == ShapedOreRecipe.class || type == AdvancedCraftingShaped.class) {
                ShapedOreRecipe shapedRecipe = (ShapedOreRecipe) recipe;
                shaped.computeIfAbsent(shape(shapedRecipe.getWidth(), shapedRecipe.getHeight()), k -> new IntArrayList()).add(position);
            } else {
                fallback.add(position);
            }
        }
    }
}
