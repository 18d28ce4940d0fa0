// Stand-in for NeoForge's Capabilities: the built-in capabilities.
package net.neoforged.neoforge.capabilities;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.fluid.BucketResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;

public final class Capabilities {
    public static final class Fluid {
        /**
         * This stub gives providers only to the empty and water buckets; NeoForge also covers the
         * lava bucket.
         */
        public static final ItemCapability<ResourceHandler<FluidResource>, ItemAccess> ITEM = new ItemCapability<>();

        static {
            // NeoForge's own registration: every vanilla bucket is a fluid container.
            for (Item bucket : List.of(Items.BUCKET, Items.WATER_BUCKET)) ITEM.register(bucket, (stack, access) -> new BucketResourceHandler(access));
        }
    }
}
