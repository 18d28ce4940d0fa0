package com.renlarix.gtqualityneo.integration.jei.machine;

import gregapi.oredict.OreDictItemData;
import gregapi.oredict.OreDictMaterial;
import gregapi.oredict.OreDictPrefix;
import gregapi.recipes.Recipe;
import gregapi.util.OM;
import gregapi.util.ST;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * Merges GT recipes that only differ by the stack sitting in an open slot, so a
 * machine page shows one card for them instead of one card per variant.
 *
 * <p>Two recipes group together only when <em>everything</em> around their open
 * slot is equal:
 * <ul>
 *   <li>every other input stack, by identity, with count and components - stack
 *       size is recipe data, not presentation
 *   <li>all outputs, special items and chances
 *   <li>duration, EU/t and the misc fields, so a differently-priced variant is
 *       never folded in
 * </ul>
 */
public final class RecipeVariants {

    /**
     * Holds static helpers only and is never instantiated.
     */
    private RecipeVariants() {
    }

    /**
     * Which identities count as "the same stack" in an open slot
     *
     * @param fluids let recipes that differ only in their single fluid input
     *               group together
     * @param oreDict treat ore-dict materials linked through re-registrations
     *                and {@code mToThis} as one material
     */
    public record Mode(boolean fluids, boolean oreDict) {

        /**
         * FLUIDS opens only the fluid slot, so ore-dict inputs still have to match by exact
         * material. ALL also merges materials of one family.
         */
        public static final Mode FLUIDS = new Mode(true, false);
        public static final Mode ALL = new Mode(true, true);

        /**
         * When false, partition returns null and group leaves every recipe on a card of its own.
         */
        public boolean any() {
            return fluids || oreDict;
        }
    }

    /**
     * Cards come out in first-seen bucket order. A recipe that cannot group comes back as itself.
     * The returned list is unmodifiable.
     */
    public static List<Recipe> group(List<Recipe> recipes, Mode mode) {
        // Pass 1: bucket by signature and partition, keeping first-seen order
        LinkedHashMap<Object, List<Recipe>> buckets = new LinkedHashMap<>();

        for (Recipe recipe : recipes) {
            Object key = key(recipe);

            // A recipe without a signature or partition keys on itself, so
            // nothing else can join it
            Object part = key == null ? null : partition(recipe, mode);
            // The list key compares by value, so recipes equal in both signature and partition
            // land in one bucket.
            buckets.computeIfAbsent(part == null ? recipe : Arrays.asList(key, part), k -> new ArrayList<>())
                    .add(recipe);
        }

        // Pass 2: each bucket is split into cards, bucket by bucket
        return buckets.values().stream().flatMap(bucket -> pages(bucket).stream()).toList();
    }

    /**
     * The cards a bucket yields: a block of one recipe stays that recipe, a
     * larger block becomes a {@link Grouped}
     */
    static List<Recipe> pages(List<Recipe> members) {
        var cards = new ArrayList<Recipe>();

        // All members share a signature, so the first member's input count holds for every one of
        // them.
        for (List<Recipe> block : blocks(members, slots(members.getFirst()))) {
            cards.add(block.size() == 1 ? block.getFirst() : new Grouped(block));
        }

        return cards;
    }

    /**
     * Every item input slot, plus one slot for the fluid input
     */
    private static int slots(Recipe recipe) {
        return recipe.mInputs.length + 1;
    }

    /**
     * The value of a slot: an item input, or the first fluid input for the slot
     * past the items
     */
    private static Object value(Recipe recipe, int slot) {
        if (slot < recipe.mInputs.length) {
            return ItemKey.of(recipe.mInputs[slot]);
        }

        // Recipes without fluid inputs all read null here, so they agree in this slot.
        return recipe.mFluidInputs.length == 0 ? null : FluidKey.of(recipe.mFluidInputs[0]);
    }

    /**
     * Splits members into blocks over the first {@code slots} slots: members
     * equal in every slot before the last form a row, rows with the same set of
     * values in the last slot are split again on the slots before it
     */
    private static List<List<Recipe>> blocks(List<Recipe> members, int slots) {
        // With one slot left the members differ only there, so they form one block. A single
        // member is always its own block.
        if (slots <= 1 || members.size() == 1) {
            return List.of(members);
        }

        int last = slots - 1;

        // Rows keep first-seen order, so blocks and cards follow input order.
        var rows = new LinkedHashMap<List<Object>, List<Recipe>>();

        for (Recipe member : members) {
            var rest = new ArrayList<Object>(last);

            for (int slot = 0; slot < last; slot++) {
                rest.add(value(member, slot));
            }

            rows.computeIfAbsent(rest, k -> new ArrayList<>()).add(member);
        }

        // Rows that hold the same set of values for that axis split it the same
        // way, so they are decided once instead of once per row
        var byOptions = new LinkedHashMap<Set<Object>, List<List<Recipe>>>();

        for (List<Recipe> row : rows.values()) {
            var options = new LinkedHashSet<Object>();

            for (Recipe member : row) {
                options.add(value(member, last));
            }

            byOptions.computeIfAbsent(options, k -> new ArrayList<>()).add(row);
        }

        // Example with one item slot and the fluid slot: A+water, A+lava, B+water, B+lava and
        // C+water give rows A {water, lava}, B {water, lava} and C {water}. A and B share options
        // and merge into one block of four, while C stays alone. Every block holds each
        // combination of the options it shows.
        var blocks = new ArrayList<List<Recipe>>();

        for (List<List<Recipe>> sameOptions : byOptions.values()) {
            List<Recipe> heads = sameOptions.stream().map(List::getFirst).toList();
            // An identity map lets each head find its own row even when recipes compare equal.
            var rowOf = new IdentityHashMap<Recipe, List<Recipe>>();

            for (List<Recipe> row : sameOptions) {
                rowOf.put(row.getFirst(), row);
            }

            // Each level drops the last slot, so the recursion ends after at most slots levels.
            for (List<Recipe> block : blocks(heads, last)) {
                var merged = new ArrayList<Recipe>();

                for (Recipe head : block) {
                    merged.addAll(rowOf.get(head));
                }

                blocks.add(merged);
            }
        }

        return blocks;
    }

    /**
     * The signature recipes must share to be grouped, or null when the recipe
     * is never grouped
     */
    static Object key(Recipe recipe) {
        // A special-items value that is not an ItemStack has no key form here, so such a recipe is
        // never grouped. Null is allowed.
        if (recipe.mSpecialItems != null && !(recipe.mSpecialItems instanceof ItemStack)) {
            return null;
        }

        // Only a recipe with an open fluid or an ore-dict item input can group
        boolean openFluid = singleFluid(recipe);
        boolean openItem = Arrays.stream(recipe.mInputs).anyMatch(in -> ore(in) != null);

        if (!openFluid && !openItem) {
            return null;
        }

        // Each flag has its own bit. For example, fake plus no-NBT-checks gives 1 | 8 = 9.
        int flags = (recipe.mFakeRecipe ? 1 : 0) | (recipe.mCanBeBuffered ? 2 : 0)
                | (recipe.mNeedsEmptyOutput ? 4 : 0) | (recipe.mNoNBTChecks ? 8 : 0);

        // Ore-dict inputs keep only their prefix and count, leaving the material open
        List<Object> inputs = Arrays.stream(recipe.mInputs).map(in -> {
            Ore ore = ore(in);
            return ore != null ? (Object) ore.slot() : ItemKey.of(in);
        }).toList();

        // An open fluid keeps only its amount, so recipes differing in the fluid
        // itself share a signature
        List<Object> fluids = openFluid
                ? List.of(recipe.mFluidInputs[0].getAmount())
                : Arrays.stream(recipe.mFluidInputs).<Object>map(FluidKey::of).toList();

        // The open fluid's identity and the ore materials are left to partition. So 1000 of one
        // fluid and 1000 of another share a signature, but 1000 and 144 do not.
        return new Signature(
                inputs, items(recipe.mOutputs),
                fluids, Arrays.stream(recipe.mFluidOutputs).map(FluidKey::of).toList(),
                recipe.mSpecialItems instanceof ItemStack st ? ItemKey.of(st) : null,
                Arrays.stream(recipe.mChances).boxed().toList(), Arrays.stream(recipe.mMaxChances).boxed().toList(),
                recipe.mDuration, recipe.mEUt, recipe.mSpecialValue, flags);
    }

    /**
     * What recipes of one signature must still share to be grouped under the
     * given mode, or null when the mode opens nothing
     *
     * <p>Per item input the ore-dict material (its family in ore-dict mode), then
     * the fluid itself unless fluids are open
     */
    static Object partition(Recipe recipe, Mode mode) {
        if (!mode.any()) {
            return null;
        }

        var parts = new ArrayList<>();

        for (ItemStack in : recipe.mInputs) {
            Ore ore = ore(in);
            // Non-ore inputs add null because the signature already fixes them. One entry per
            // input keeps positions aligned across recipes of a signature.
            parts.add(ore == null ? null : mode.oreDict ? family(ore.material) : ore.material);
        }

        // With fluids open this entry is null, so any fluid of the signature's amount joins.
        parts.add(singleFluid(recipe) && !mode.fluids ? FluidKey.of(recipe.mFluidInputs[0]) : null);

        return parts;
    }

    private static boolean singleFluid(Recipe recipe) {
        // The fluid is open only when there is exactly one non-empty fluid input. Two fluids are
        // compared as they are.
        return recipe.mFluidInputs.length == 1 && recipe.mFluidInputs[0] != null && !recipe.mFluidInputs[0].isEmpty();
    }

    private record Ore(OreSlot slot, OreDictMaterial material) {
    }

    private record OreSlot(OreDictPrefix prefix, long count) {
    }

    private static Ore ore(ItemStack stack) {
        if (ST.invalid(stack)) {
            return null;
        }

        OreDictItemData data = OM.anydata_(stack);

        if (data == null || !data.validData() || data.mMaterial.mMaterial == null) {
            return null;
        }

        // Only a stack that is exactly the prefix's item for this material, with
        // the same components, counts as an ore-dict input
        ItemStack canonical = data.mPrefix.mat(data.mMaterial.mMaterial, 1L);

        if (ST.invalid(canonical) || canonical.getItem() != stack.getItem()
                || !canonical.getComponentsPatch().equals(stack.getComponentsPatch())) {
            return null;
        }

        // The count stays in the slot, so 2 of a prefix and 1 of it never share a signature.
        return new Ore(new OreSlot(data.mPrefix, ST.size(stack)), data.mMaterial.mMaterial);
    }

    /**
     * This is a static cache, never cleared and shared by every caller, which is why family is
     * synchronized.
     */
    private static final Map<OreDictMaterial, Object> FAMILIES = new IdentityHashMap<>();

    /**
     * One shared token per set of materials linked through
     * {@code mReRegistrations} and {@code mToThis}, cached once computed
     */
    static synchronized Object family(OreDictMaterial material) {
        Object known = FAMILIES.get(material);
        if (known != null) {
            return known;
        }

        // Stored before the walk so the starting material is not queued again
        Object token = new Object();

        var queue = new ArrayDeque<OreDictMaterial>();
        queue.add(material);
        FAMILIES.put(material, token);

        while (!queue.isEmpty()) {
            OreDictMaterial next = queue.poll();

            for (Set<OreDictMaterial> linked : List.of(next.mReRegistrations, next.mToThis)) {
                for (OreDictMaterial other : linked) {
                    // putIfAbsent returns null only the first time a material is seen, so each
                    // material is queued once and cycles in the links end the walk.
                    Object earlier = FAMILIES.putIfAbsent(other, token);
                    if (earlier == null) {
                        queue.add(other);
                    } else if (earlier != token) {
                        // A family found before, from a material with no link back, joins this
                        // one under its own token, so the token already handed out stays valid.
                        Object walked = token;
                        FAMILIES.replaceAll((key, value) -> value == walked ? earlier : value);
                        token = earlier;
                    }
                }
            }
        }

        return token;
    }

    private static List<ItemKey> items(ItemStack[] stacks) {
        return Arrays.stream(stacks).map(ItemKey::of).toList();
    }

    /** Component patches compare componentwise with value equality, so they are a valid record leg. */
    private record ItemKey(Item item, long count, DataComponentPatch components) {
        static ItemKey of(ItemStack stack) {
            // Null stacks map to null, so empty input positions still compare equal.
            return stack == null ? null : new ItemKey(stack.getItem(), ST.size(stack), stack.getComponentsPatch());
        }
    }

    private record FluidKey(Fluid fluid, int amount, DataComponentPatch components) {
        static FluidKey of(FluidStack stack) {
            return stack == null ? null : new FluidKey(stack.getFluid(), stack.getAmount(), stack.getComponentsPatch());
        }
    }

    /**
     * Everything a recipe must share with another to be grouped; open ore-dict
     * inputs and an open fluid only keep their shape - see {@link #key(Recipe)}
     */
    private record Signature(List<Object> inputs, List<ItemKey> outputs,
                             List<Object> fluidInputs, List<FluidKey> fluidOutputs,
                             ItemKey special, List<Long> chances, List<Long> maximums,
                             long duration, long energy, long specialValue, int flags) {
    }

    /** The options of an input slot across a recipe's variants, duplicates shown once. */
    public static List<ItemStack> itemOptions(Recipe recipe, int slot) {
        // Duplicates are found on the raw member input, with count and components, while the
        // display uses getRepresentativeInput. Null representatives are dropped. Slots past the
        // inputs take the single-recipe path.
        if (recipe instanceof Grouped grouped && slot < recipe.mInputs.length) {
            var seen = new HashSet<>();
            return grouped.members().stream()
                    .filter(member -> seen.add(ItemKey.of(member.mInputs[slot])))
                    .map(member -> member.getRepresentativeInput(slot)).filter(Objects::nonNull).toList();
        }

        ItemStack st = recipe.getRepresentativeInput(slot);
        return st == null ? List.of() : List.of(st);
    }

    /**
     * The options of a fluid input slot: for a grouped recipe with one open
     * fluid, a copy of each distinct fluid among its variants, otherwise the
     * recipe's own fluid in that slot.
     */
    public static List<FluidStack> inputOptions(Recipe recipe, int slot) {
        // Members share the card's signature, so when the card has one open fluid every member has
        // exactly one fluid input too.
        if (recipe instanceof Grouped grouped && slot == 0 && singleFluid(recipe)) {
            var seen = new HashSet<>();
            return grouped.members().stream()
                    .filter(member -> seen.add(FluidKey.of(member.mFluidInputs[0])))
                    .map(member -> member.mFluidInputs[0].copy()).toList();
        }

        return slot < recipe.mFluidInputs.length && recipe.mFluidInputs[slot] != null
                ? List.of(recipe.mFluidInputs[slot])
                : List.of();
    }

    /** A card standing for several recipes, showing the data of its first member. */
    static final class Grouped extends Recipe {

        private final List<Recipe> members;

        Grouped(List<Recipe> members) {
            // These are placeholder arguments. Every field read from a card is overwritten below.
            super(false, false, null, null, null, null, null, null, 1L, 0L, 0L);
            Recipe source = members.getFirst().copy();

            // Taken from a copy of the first member
            this.mInputs = source.mInputs;
            this.mOutputs = source.mOutputs;
            this.mFluidInputs = source.mFluidInputs;
            this.mFluidOutputs = source.mFluidOutputs;
            this.mSpecialItems = source.mSpecialItems;
            this.mChances = source.mChances;
            this.mMaxChances = source.mMaxChances;

            this.mDuration = source.mDuration;
            this.mEUt = source.mEUt;
            this.mSpecialValue = source.mSpecialValue;
            this.mEnabled = source.mEnabled;
            this.mHidden = source.mHidden;
            this.mFakeRecipe = source.mFakeRecipe;
            this.mCanBeBuffered = source.mCanBeBuffered;
            this.mNeedsEmptyOutput = source.mNeedsEmptyOutput;
            this.mNoNBTChecks = source.mNoNBTChecks;
            // This is an immutable snapshot of the block. List.copyOf rejects null members.
            this.members = List.copyOf(members);
        }

        List<Recipe> members() {
            return members;
        }
    }
}
