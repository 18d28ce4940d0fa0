/*
 * Keeps an index over OreDictManager's set of recyclable registrations in step with that set, and
 * uses index lookups where the set used to be copied whole. Adds and removes on the set are
 * wrapped so the index changes only when the set itself changed. The index is built lazily from
 * the current set on first use by any wrapper. After that, addAssociation_ and removeItemData_ get
 * an ArrayList from the index, looked up by stack or by item data, in place of a copy of the
 * entire set.
 */
package com.renlarix.gtqualityneo.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.renlarix.gtqualityneo.integration.loading.RecyclingRegistrationIndex;

import gregapi.oredict.OreDictItemData;
import gregapi.oredict.OreDictManager;
import gregapi.oredict.event.IOreDictListenerRecyclable.OreDictRecyclingContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = OreDictManager.class, remap = false)
public abstract class RecyclingRegistrationMixin {

    /**
     * The set the index mirrors; it is passed to the index constructor on first use.
     */
    @Shadow
    @Final
    private Set<OreDictRecyclingContainer> mRecyclableRegistrations;

    /**
     * Null until first use; each wrapper reaches it only through gtqualityneo$recyclingIndex.
     */
    @Unique
    private RecyclingRegistrationIndex gtqualityneo$recycling;

    @Unique
    private RecyclingRegistrationIndex gtqualityneo$recyclingIndex() {
        if (gtqualityneo$recycling == null) gtqualityneo$recycling = new RecyclingRegistrationIndex(mRecyclableRegistrations);

        return gtqualityneo$recycling;
    }

    @WrapOperation(
        method = "setItemData_",
        at = @At(value = "INVOKE", target = "Ljava/util/Set;add(Ljava/lang/Object;)Z")
    )
    private boolean gtqualityneo$addRegistration(
        Set<OreDictRecyclingContainer> registry,
        Object value,
        Operation<Boolean> original
    ) {
        // The index is fetched before the original add. On first use it is therefore built from
        // the set as it stood before this element, and the add below does not put the element in a
        // second time.
        RecyclingRegistrationIndex recycling = gtqualityneo$recyclingIndex();

        boolean added = original.call(registry, value);

        // Set.add returns false for an element already present, so duplicates never reach the
        // index.
        if (added) recycling.add((OreDictRecyclingContainer) value);

        return added;
    }

    @WrapOperation(
        method = "removeItemData_",
        at = @At(value = "INVOKE", target = "Ljava/util/Set;remove(Ljava/lang/Object;)Z")
    )
    private boolean gtqualityneo$removeRegistration(
        Set<OreDictRecyclingContainer> registry,
        Object value,
        Operation<Boolean> original
    ) {
        // Same order as the add path: build the index first, then mirror the removal only if the
        // set actually removed the element.
        RecyclingRegistrationIndex recycling = gtqualityneo$recyclingIndex();

        boolean removed = original.call(registry, value);

        if (removed) recycling.remove((OreDictRecyclingContainer) value);

        return removed;
    }

    @WrapOperation(
        method = "addAssociation_",
        at = @At(value = "NEW", target = "(Ljava/util/Collection;)Ljava/util/ArrayList;")
    )
    private ArrayList<OreDictRecyclingContainer> gtqualityneo$matchingStack(
        Collection<OreDictRecyclingContainer> registry,
        Operation<ArrayList<OreDictRecyclingContainer>> original,
        @Local(argsOnly = true) ItemStack stack
    ) {
        // The original ArrayList copy of the registry is never made. The method gets only the
        // index's containers for its ItemStack argument.
        return gtqualityneo$recyclingIndex().forStack(stack);
    }

    @WrapOperation(
        method = "removeItemData_",
        at = @At(value = "NEW", target = "(Ljava/util/Collection;)Ljava/util/ArrayList;")
    )
    private ArrayList<OreDictRecyclingContainer> gtqualityneo$matchingData(
        Collection<OreDictRecyclingContainer> registry,
        Operation<ArrayList<OreDictRecyclingContainer>> original,
        @Local(argsOnly = true) OreDictItemData data
    ) {
        // As with the stack lookup, the full copy is replaced by the index's containers for the
        // OreDictItemData argument of removeItemData_.
        return gtqualityneo$recyclingIndex().forData(data);
    }
}
