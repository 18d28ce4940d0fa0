// Stand-in for GT6's FL: fluid helpers (registry names, display items, fluid containers).
package gregapi.data;

import gregapi.util.ST;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;

public final class FL {
    private FL() {}

    /** A full container, the container when empty, and the fluid it holds. */
    public record Container(ItemStack mFull, ItemStack mEmpty, FluidStack mFluid) {}

    public static final List<Container> CONTAINERS = new ArrayList<>(List.of(new Container(new ItemStack(Items.WATER_BUCKET), new ItemStack(Items.BUCKET), new FluidStack(Fluids.WATER, 1000))));
    private static final List<Fluid> DISPLAY_IDS = new ArrayList<>();

    public static String regName(Fluid aFluid) {
        return BuiltInRegistries.FLUID.getKey(aFluid).getPath();
    }

    public static Fluid fluid(int aDisplayMeta) {
        return aDisplayMeta >= 0 && aDisplayMeta < DISPLAY_IDS.size() ? DISPLAY_IDS.get(aDisplayMeta) : null;
    }

    public static ItemStack display(FluidStack aFluid, boolean aUseStackSize, boolean aLimitStackSize) {
        return display(aFluid, aUseStackSize, aLimitStackSize, false);
    }

    /** The fluid's display item (meta = display id), sized by the amount, in buckets when asked, at most 64 when limited; null if none. */
    public static ItemStack display(FluidStack aFluid, boolean aUseStackSize, boolean aLimitStackSize, boolean aUseBucketSize) {
        ItemStack rStack = IL.Display_Fluid.get(1);
        if (aFluid == null || aFluid.isEmpty() || rStack.isEmpty()) return null;
        if (!DISPLAY_IDS.contains(aFluid.getFluid())) DISPLAY_IDS.add(aFluid.getFluid());
        long tSize = !aUseStackSize ? 1 : aUseBucketSize ? Math.max(1, aFluid.getAmount() / 1000) : aFluid.getAmount();
        rStack.setCount((int) (aLimitStackSize ? Math.min(64, tSize) : tSize));
        return ST.meta_(rStack, DISPLAY_IDS.indexOf(aFluid.getFluid()));
    }

    private static Container container(ItemStack aStack, boolean aFull) {
        for (Container tContainer : CONTAINERS) if (ST.equal(aFull ? tContainer.mFull : tContainer.mEmpty, aStack, true)) return tContainer;
        return null;
    }

    /** The fluid in a registered container (fluid capabilities are not asked here). */
    public static FluidStack getFluid(ItemStack aStack, boolean aCheckIFluidContainerItems) {
        Container tContainer = container(aStack, true);
        return tContainer == null ? null : tContainer.mFluid.copy();
    }

    /**
     * aCheckIFluidContainerItems is ignored, so only the registered CONTAINERS count; GT6 also
     * asks fluid-container items when the flag is set.
     */
    public static ItemStack getEmpty(ItemStack aStack, boolean aCheckIFluidContainerItems) {
        Container tContainer = container(aStack, true);
        return tContainer == null ? null : tContainer.mEmpty.copy();
    }

    /** Fills an empty container from aFluid, taking the fluid out of it when aRemoveFluidDirectly; null if it cannot. */
    public static ItemStack fill(FluidStack aFluid, ItemStack aStack, boolean aRemoveFluidDirectly, boolean aCheckIFluidContainerItems, boolean aAllowPartial, boolean aCheckFillable) {
        // aAllowPartial, aCheckFillable and aCheckIFluidContainerItems are ignored: only an
        // exactly matching registered empty container, with enough of the same fluid, is filled;
        // GT6 also fills fluid-container items.
        for (Container tContainer : CONTAINERS) {
            if (!ST.equal(tContainer.mEmpty, aStack, true) || tContainer.mFluid.getFluid() != aFluid.getFluid() || aFluid.getAmount() < tContainer.mFluid.getAmount()) continue;
            if (aRemoveFluidDirectly) aFluid.setAmount(aFluid.getAmount() - tContainer.mFluid.getAmount());
            return tContainer.mFull.copy();
        }
        return null;
    }
}
