/*
 * Backs one powder cell stack as an AE2 storage cell, storing each accepted powder as units of its
 * material rather than as a separate item type. Incoming items are checked by powder() and
 * converted to units by their prefix amount. Those units are added to the per-material totals
 * loaded from the stack's custom data. Extraction and listing hand back one output item per
 * material, taken from the cell's config or else a default. Changes mark the inventory dirty and
 * go to the host's save request, or straight to persist when there is no host.
 */
package com.renlarix.gtqualityneo.integration.ae2;

import appeng.api.config.Actionable;
import appeng.api.ids.AEComponents;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.cells.CellState;
import appeng.api.storage.cells.ISaveProvider;
import appeng.api.storage.cells.StorageCell;
import appeng.core.definitions.AEItems;

import gregapi.data.MD;
import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.data.TD;
import gregapi.oredict.OreDictItemData;
import gregapi.oredict.OreDictMaterial;
import gregapi.util.OM;
import gregapi.util.ST;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public final class PowderCellInventory implements StorageCell {
    static final String CONTENTS = "gtqualityneo.powders";
    final PowderAmounts amounts = new PowderAmounts();
    private final ItemStack cell;
    private final ISaveProvider host;
    /**
     * Set by saveChanges and cleared by persist, so persist writes only after a real change.
     */
    private boolean dirty;
    /**
     * The config list last seen by marked, compared by identity to decide whether the cache must
     * be rebuilt.
     */
    private List<GenericStack> configured;
    private final Map<String, ItemStack> marked = new HashMap<>();

    PowderCellInventory(ItemStack cell, ISaveProvider host) {
        this.cell = cell;
        this.host = host;
        amounts.read(cell.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
            .copyTag().getListOrEmpty(CONTENTS));
    }

    /**
     * Returns the item's data only for a valid dust-based form with a positive per-item amount
     * that is the canonical item of its prefix and material and passes the blacklist conditions;
     * otherwise it returns null. Insert, extract, listing and config lookup all use this same
     * check.
     */
    static OreDictItemData powder(ItemStack stack) {
        if (stack.isEmpty()) return null;
        OreDictItemData data = OM.anydata_(stack);
        if (data == null || !data.validData() || !data.mPrefix.contains(TD.Prefix.DUST_BASED)
            || data.mPrefix.mAmount <= 0L) {
            return null;
        }
        if (data.mBlackListed && (data.mMaterial.mMaterial == MT.Glass || !MD.MC.owns(stack))) {
            return null;
        }
        ItemStack canonical = data.mPrefix.mat(data.mMaterial.mMaterial, 1L);
        // Only the canonical item of the prefix and material is accepted, and the material needs a dust.
        if (canonical.isEmpty() || !ItemStack.isSameItemSameComponents(canonical, stack)
            || ST.invalid(OP.dust.mat(data.mMaterial.mMaterial, 1L))) {
            return null;
        }
        return data;
    }

    private ItemStack marked(String material) {
        List<GenericStack> config = cell.getOrDefault(AEComponents.STORAGE_CELL_CONFIG_INV, List.of());
        if (configured != config) {
            configured = config;
            marked.clear();
            // The first configured powder of each material sets that material's output.
            for (GenericStack entry : config) {
                if (entry != null && entry.what() instanceof AEItemKey key) {
                    ItemStack stack = key.toStack();
                    OreDictItemData data = powder(stack);
                    if (data != null) marked.putIfAbsent(data.mMaterial.mMaterial.mNameInternal, stack);
                }
            }
        }
        return marked.getOrDefault(material, ItemStack.EMPTY);
    }

    /**
     * Uses the default item when no powder of this material is configured; an unknown material
     * name yields an empty stack.
     */
    ItemStack output(String material) {
        ItemStack marked = marked(material);
        if (!marked.isEmpty()) return marked;
        OreDictMaterial mat = OreDictMaterial.MATERIAL_MAP.get(material);
        return mat == null ? ItemStack.EMPTY : OP.dust.mat(mat, 1L);
    }

    @Override
    public long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
        if (!(what instanceof AEItemKey key) || amount <= 0L) return 0L;
        OreDictItemData data = powder(key.toStack());
        if (data == null) return 0L;
        String material = data.mMaterial.mMaterial.mNameInternal;
        // With an inverter card installed, only materials that have a configured powder are
        // accepted.
        boolean unconfigureOnly =
            ((PowderCell) cell.getItem()).getUpgrades(cell).isInstalled(AEItems.INVERTER_CARD);
        if (unconfigureOnly && marked(material).isEmpty()) return 0L;
        // Each item adds its own prefix amount of units, so different powder forms of one material
        // add to a single total.
        long accepted = amounts.insert(material, data.mPrefix.mAmount, amount, mode.isSimulate());
        if (accepted > 0L && !mode.isSimulate()) saveChanges();
        return accepted;
    }

    @Override
    public long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
        if (!(what instanceof AEItemKey key) || amount <= 0L) return 0L;
        OreDictItemData data = powder(key.toStack());
        if (data == null) return 0L;
        String material = data.mMaterial.mMaterial.mNameInternal;
        // Only the material's current output item can be pulled; other forms of the same material
        // return 0 even when enough units are stored.
        if (!key.matches(output(material))) return 0L;
        long extracted = amounts.extract(material, data.mPrefix.mAmount, amount, mode.isSimulate());
        if (extracted > 0L && !mode.isSimulate()) saveChanges();
        return extracted;
    }

    @Override
    public void getAvailableStacks(KeyCounter out) {
        amounts.materials.forEach((material, units) -> {
            ItemStack stack = output(material);
            OreDictItemData data = powder(stack);
            // Materials holding less than one output item stay stored but are not listed; 5 units
            // at 10 per item lists nothing.
            if (data != null && units >= data.mPrefix.mAmount) {
                out.add(AEItemKey.of(stack), units / data.mPrefix.mAmount);
            }
        });
    }

    @Override
    public boolean isPreferredStorageFor(AEKey what, IActionSource source) {
        OreDictItemData data = what instanceof AEItemKey key ? powder(key.toStack()) : null;
        return data != null && amounts.materials.containsKey(data.mMaterial.mMaterial.mNameInternal);
    }

    @Override
    public CellState getStatus() {
        if (amounts.materials.isEmpty()) return CellState.EMPTY;
        // Below the type cap, new materials still fit, so the cell only reads as not empty.
        if (amounts.materials.size() < PowderAmounts.MAX_TYPES) return CellState.NOT_EMPTY;
        // At the type cap, the cell counts as full only when every material has less free room
        // than the fixed threshold; otherwise only its types are full.
        return amounts.materials.values().stream()
            .allMatch(units -> PowderAmounts.MAX_UNITS - units < 9009000L)
            ? CellState.FULL : CellState.TYPES_FULL;
    }

    @Override
    public double getIdleDrain() {
        return 2.0D;
    }

    @Override
    public boolean canFitInsideCell() {
        // Only an empty cell may be placed inside another cell.
        return amounts.materials.isEmpty();
    }

    @Override
    public Component getDescription() {
        return cell.getHoverName();
    }

    /**
     * With a host, the save request goes to it; without one, the change is written to the stack at
     * once.
     */
    private void saveChanges() {
        dirty = true;
        if (host != null) host.saveChanges();
        else persist();
    }

    @Override
    public void persist() {
        if (!dirty) return;
        // Replaces the whole contents list on each write.
        CustomData.update(DataComponents.CUSTOM_DATA, cell,
            tag -> tag.put(CONTENTS, amounts.write()));
        dirty = false;
    }
}
