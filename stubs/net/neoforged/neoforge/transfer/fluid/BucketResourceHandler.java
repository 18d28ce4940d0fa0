// Stand-in for NeoForge's BucketResourceHandler: a bucket as a one-bucket fluid container that swaps the item as fluid moves.
package net.neoforged.neoforge.transfer.fluid;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

public class BucketResourceHandler implements ResourceHandler<FluidResource> {
    private static final int BUCKET = 1000;
    private final ItemAccess access;

    public BucketResourceHandler(ItemAccess access) { this.access = access; }

    private Fluid content() { return ((BucketItem) access.getResource().prototype().getItem()).getContent(); }

    @Override public int size() { return 1; }
    @Override public FluidResource getResource(int index) { return FluidResource.of(new FluidStack(content(), BUCKET)); }
    @Override public int getAmountAsInt(int index) { return content() == Fluids.EMPTY ? 0 : BUCKET; }

    /** Only a whole bucket into an empty one, when some bucket holds that fluid. */
    @Override public int insert(FluidResource resource, int amount, Transaction transaction) {
        if (content() != Fluids.EMPTY || amount < BUCKET) return 0;
        for (Item item : BuiltInRegistries.ITEM)
            if (item instanceof BucketItem bucket && bucket.getContent() == resource.fluid()) return access.exchange(ItemResource.of(new ItemStack(bucket)), 1, transaction) * BUCKET;
        return 0;
    }

    @Override public int extract(int index, FluidResource resource, int amount, Transaction transaction) {
        if (content() == Fluids.EMPTY || content() != resource.fluid() || amount < BUCKET) return 0;
        return access.exchange(ItemResource.of(new ItemStack(Items.BUCKET)), 1, transaction) * BUCKET;
    }
}
