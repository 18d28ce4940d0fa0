// Stand-in for GT6's OreDictManager: ore dictionary names, stack associations, item data and recycling registrations.
package gregapi.oredict;

import gregapi.oredict.event.IOreDictListenerRecyclable;
import gregapi.oredict.event.IOreDictListenerRecyclable.OreDictRecyclingContainer;
import gregapi.util.ST;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.item.ItemStack;

public final class OreDictManager {
    public static final OreDictManager INSTANCE = new OreDictManager();

    private final Map<String, List<ItemStack>> mNameToStacks = new HashMap<>();
    private final Map<String, OreDictItemData> mAssociations = new HashMap<>(), mItemData = new HashMap<>();
    private final Set<OreDictRecyclingContainer> mRecyclableRegistrations = new LinkedHashSet<>();
    private final List<IOreDictListenerRecyclable> mRecyclingListeners = new ArrayList<>();

    private OreDictManager() {}

    public void addListener(IOreDictListenerRecyclable aListener) {
        mRecyclingListeners.add(aListener);
        mRecyclableRegistrations.forEach(aListener::onRecycleableRegistration);
    }

    /** Registers a stack under a name; a name made of a prefix and a material also associates the stack with them. */
    public void registerOre(String aName, ItemStack aStack) {
        List<ItemStack> tStacks = mNameToStacks.computeIfAbsent(aName, k -> new ArrayList<>());
        tStacks.add(aStack.copyWithCount(1));
        OreDictPrefix tPrefix = null;
        for (OreDictPrefix tCandidate : OreDictPrefix.VALUES) {
            if (aName.startsWith(tCandidate.mNameInternal) && OreDictMaterial.MATERIAL_MAP.containsKey(aName.substring(tCandidate.mNameInternal.length()))
                    && (tPrefix == null || tCandidate.mNameInternal.length() > tPrefix.mNameInternal.length())) tPrefix = tCandidate;
        }
        if (tPrefix == null) return;
        OreDictItemData tData = new OreDictItemData(tPrefix, OreDictMaterial.MATERIAL_MAP.get(aName.substring(tPrefix.mNameInternal.length())));
        tData.mUnificationTarget = tStacks.getFirst();
        addAssociation_(aStack, tData);
    }

    public List<ItemStack> getStacks(String aName) {
        return mNameToStacks.getOrDefault(aName, List.of());
    }

    /**
     * aMentionPossibleTypos is ignored in this stub, while GT6 logs a possible typo when no stack
     * is found for the name.
     */
    public ItemStack getStack(String aName, ItemStack aReplacement, long aAmount, boolean aMentionPossibleTypos, boolean aNoInvalidAmounts) {
        List<ItemStack> tStacks = mNameToStacks.get(aName);
        if (tStacks == null || (aNoInvalidAmounts && aAmount < 1)) return aReplacement;
        return ST.amount(aAmount, tStacks.getFirst());
    }

    public void addAssociation_(ItemStack aStack, OreDictItemData aData) {
        mAssociations.put(ST.identityKey(aStack), aData);
        // Recycling registrations made before the association are handed on again, now that the stack is known.
        for (OreDictRecyclingContainer tRegistration : new ArrayList<>(mRecyclableRegistrations)) {
            if (ST.equal(tRegistration.mStack, aStack, true)) mRecyclingListeners.forEach(l -> l.onRecycleableRegistration(tRegistration));
        }
    }

    public OreDictItemData getAssociation_(ItemStack aStack, boolean aCheckWildcard) {
        OreDictItemData rData = mAssociations.get(ST.identityKey(aStack));
        if (rData == null && aCheckWildcard) rData = mAssociations.get(ST.identityKey(ST.meta_(aStack.copy(), 32767)));
        return rData;
    }

    public void setItemData_(ItemStack aStack, OreDictItemData aData) {
        mItemData.put(ST.identityKey(aStack), aData);
        OreDictRecyclingContainer tRegistration = new OreDictRecyclingContainer(aStack.copyWithCount(1), aData);
        if (mRecyclableRegistrations.add(tRegistration)) mRecyclingListeners.forEach(l -> l.onRecycleableRegistration(tRegistration));
    }

    public OreDictItemData getItemData_(ItemStack aStack) {
        return mItemData.get(ST.identityKey(aStack));
    }

    public void removeItemData_(OreDictItemData aData) {
        mItemData.values().removeIf(tData -> tData == aData);
        for (OreDictRecyclingContainer tRegistration : new ArrayList<>(mRecyclableRegistrations)) {
            if (tRegistration.mItemData == aData) mRecyclableRegistrations.remove(tRegistration);
        }
    }
}
