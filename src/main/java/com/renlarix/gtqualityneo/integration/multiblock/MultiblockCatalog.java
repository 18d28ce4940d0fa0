/*
 * Finds every GT6 multiblock controller in the "gt.multitileentity" registry and turns each one
 * whose structure can be reproduced into a Page for a recipe viewer. For each controller, collect
 * places it alone in a fresh PreviewWorld and runs GT6's structure check while a PreviewCapture
 * routes part visits into a PreviewLayout. It then places the recorded parts for real and checks
 * again. Page keeps the controller id, facing and captured parts, counts the part items, and can
 * rebuild the same world later through the shared place, seed and populate helpers. The controller
 * sits at (0, Y, 0) both during capture and in each rebuilt world.
 */
package com.renlarix.gtqualityneo.integration.multiblock;

import com.mojang.logging.LogUtils;

import gregapi.block.multitileentity.MultiTileEntityClassContainer;
import gregapi.block.multitileentity.MultiTileEntityContainer;
import gregapi.block.multitileentity.MultiTileEntityRegistry;
import gregapi.tileentity.base.TileEntityBase09FacingSingle;
import gregapi.tileentity.multiblocks.ITileEntityMultiBlockController;
import gregapi.tileentity.multiblocks.MultiTileEntityMultiBlockPart;
import gregapi.tileentity.multiblocks.TileEntityBase10MultiBlockBase;
import gregapi.tileentity.multiblocks.TileEntityBase10MultiBlockMachine;

import gregtech.tileentity.multiblocks.MultiTileEntityBedrockDrill;
import gregtech.tileentity.multiblocks.MultiTileEntityFusionReactor;
import gregtech.tileentity.multiblocks.MultiTileEntityLightningRod;
import gregtech.tileentity.multiblocks.MultiTileEntityMatterFabricator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.slf4j.Logger;

/** Builds one GT6 preview for every non-hidden multiblock controller whose structure can be captured. */
public final class MultiblockCatalog {
    private static final Logger LOG = LogUtils.getLogger();
    /**
     * Height of the controller in every preview world; bedrock for drills goes five below it, at
     * 59.
     */
    static final int Y = 64;

    private MultiblockCatalog() {}

    /**
     * Only the two GT6 multiblock base classes are accepted, and check relies on this when it
     * casts to one of them.
     */
    static boolean supportsController(
            Class<?> type) {
        return TileEntityBase10MultiBlockBase.class.isAssignableFrom(type)
                || TileEntityBase10MultiBlockMachine.class.isAssignableFrom(type);
    }

    public static List<Page> collect(
            RegistryAccess registries) {
        MultiTileEntityRegistry registry = MultiTileEntityRegistry.getRegistry("gt.multitileentity");
        // Without the GT6 registry there is nothing to preview, so the result is an empty list
        // rather than an error.
        if (registry == null) return List.of();
        ArrayList<Page> pages = new ArrayList<>();
        for (MultiTileEntityClassContainer entry : registry.mRegistrations) {
            if (entry.mHidden || !supportsController(entry.mClass)) continue;
            try {
                // Each controller gets its own world, so parts from one capture never carry into
                // the next.
                PreviewWorld world = new PreviewWorld(registries);
                TileEntityBase09FacingSingle controller = (TileEntityBase09FacingSingle)
                        place(world, registry, entry.mID, new BlockPos(0, Y, 0));
                // Facing 2 is used when the controller allows it; otherwise it keeps whatever
                // facing place gave it, and that value is what Page stores.
                if (controller.getValidSides()[2]) controller.mFacing = 2;
                seed(world, controller);
                // The kind only changes which part counts PreviewLayout will accept; any other
                // controller is STANDARD.
                PreviewLayout.Kind kind = controller instanceof MultiTileEntityFusionReactor ? PreviewLayout.Kind.FUSION
                        : controller instanceof MultiTileEntityMatterFabricator ? PreviewLayout.Kind.MATTER
                        : controller instanceof MultiTileEntityLightningRod ? PreviewLayout.Kind.LIGHTNING
                        : PreviewLayout.Kind.STANDARD;
                // With rod height 1, lightning rod parts are accepted only below y 70, that is up
                // to five levels above the controller.
                PreviewLayout layout = new PreviewLayout(kind, 0, Y, 0, 1);
                // The capture must close before populate, so the second check runs against placed
                // blocks rather than feeding the layout; a check that fails or visits nothing
                // counts as no capture.
                try (PreviewCapture capture = new PreviewCapture(controller, layout)) {
                    if (!check(controller) || layout.parts().isEmpty()) {
                        throw new IllegalStateException("No complete structure captured");
                    }
                }
                // Copied because parts() is a live view of the layout's map.
                List<PreviewLayout.Part> parts = List.copyOf(layout.parts());
                populate(world, controller, parts);
                // The second check confirms GT6 accepts the parts once they really stand in the
                // world and point at the controller.
                if (!check(controller)) throw new IllegalStateException("Captured structure failed GT6 validation");
                pages.add(new Page(registry, entry.mID, controller.mFacing, parts,
                        controller instanceof MultiTileEntityBedrockDrill));
            } catch (RuntimeException error) {
                LOG.warn("Cannot preview GT6 multiblock {}", entry.mID, error);
            }
        }
        LOG.info("Registered {} GT6 multiblock previews", pages.size());
        return List.copyOf(pages);
    }

    private static boolean check(
            TileEntityBase09FacingSingle tile) {
        // Dispatches checkStructure2 to whichever of the two supported base classes the tile
        // extends; any other tile fails the cast.
        return tile instanceof TileEntityBase10MultiBlockBase base ? base.checkStructure2(null, null, null)
                : ((TileEntityBase10MultiBlockMachine) tile).checkStructure2(null, null, null);
    }

    /**
     * Creates a new tile for id at pos through the registry, then stores both its block state and
     * its tile in the world; a null container means the registry cannot build that id and raises
     * an error.
     */
    static BlockEntity place(
            PreviewWorld world,
            MultiTileEntityRegistry registry,
            int id,
            BlockPos pos) {
        MultiTileEntityContainer container = registry.getNewTileEntityContainer(
                world,
                pos.getX(),
                pos.getY(),
                pos.getZ(),
                id,
                null);
        if (container == null) throw new IllegalStateException("Missing GT6 part " + id);
        world.setBlock(pos, container.mBlock.defaultBlockState(), 0);
        world.setBlockEntity(container.mTileEntity);
        return container.mTileEntity;
    }

    private static void seed(
            PreviewWorld world,
            BlockEntity controller) {
        // Bedrock drills need bedrock under them, so a 3 by 3 bedrock floor is laid at y 59 around
        // x and z 0; other controllers get nothing.
        if (controller instanceof MultiTileEntityBedrockDrill) {
            for (int x = -1; x <= 1; x++) {
                for (int z = -1; z <= 1; z++) {
                    world.setBlock(
                            new BlockPos(x, Y - 5, z),
                            Blocks.BEDROCK.defaultBlockState(),
                            0);
                }
            }
        }
    }

    /**
     * Places each captured part at its recorded position from its own registry and links it to the
     * controller with the recorded design and mode; an id that builds a tile other than a part
     * fails the cast.
     */
    private static void populate(
            PreviewWorld world,
            TileEntityBase09FacingSingle controller,
            List<PreviewLayout.Part> parts) {
        for (PreviewLayout.Part cell : parts) {
            PreviewLayout.Position p = cell.position();
            MultiTileEntityMultiBlockPart part = (MultiTileEntityMultiBlockPart) place(
                    world,
                    MultiTileEntityRegistry.getRegistry(cell.registry()),
                    cell.id(),
                    new BlockPos(p.x(), p.y(), p.z()));
            part.setTarget((ITileEntityMultiBlockController) controller, cell.design(), cell.mode());
        }
    }

    /** One multiblock preview: the controller, its captured parts and the counted part stacks. */
    public static final class Page {
        public final MultiTileEntityRegistry registry;
        public final int id;
        public final byte facing;
        /**
         * Parts in capture order, never including the controller's own cell.
         */
        final List<PreviewLayout.Part> parts;
        final boolean bedrock;
        /**
         * One stack per distinct registry and id pair, in first-seen order.
         */
        public final List<ItemStack> ingredients;

        Page(MultiTileEntityRegistry registry, int id, byte facing, List<PreviewLayout.Part> parts, boolean bedrock) {
            this.registry = registry;
            this.id = id;
            this.facing = facing;
            this.parts = parts;
            this.bedrock = bedrock;
            // Keys join registry and id, so equal ids in different registries stay separate. The
            // first part with a key stores a fresh stack from its registry; each repeat grows that
            // stored stack in place, so three parts with the same key give one stack grown twice.
            LinkedHashMap<String, ItemStack> counts = new LinkedHashMap<>();
            for (PreviewLayout.Part part : parts) {
                String key = part.registry() + ":" + part.id();
                ItemStack stack = counts.get(key);
                if (stack == null) counts.put(key,
                        MultiTileEntityRegistry.getRegistry(part.registry()).getItem(part.id()));
                else stack.grow(1);
            }
            ingredients = List.copyOf(counts.values());
        }

        public ItemStack controllerStack() {
            return registry.getItem(id);
        }

        public PreviewWorld world(RegistryAccess registries) {
            // Builds a new world on each call, repeating the steps collect took before its second
            // check, then hands the controller direction data made from the stored facing with bit
            // 8 set.
            PreviewWorld world = new PreviewWorld(registries);
            TileEntityBase09FacingSingle controller = (TileEntityBase09FacingSingle) place(
                    world,
                    registry,
                    id,
                    new BlockPos(0, Y, 0));
            controller.mFacing = facing;
            seed(world, controller);
            populate(world, controller, parts);
            controller.setDirectionData((byte) (facing | 8));
            return world;
        }

        public ItemStack stackAt(
                BlockPos pos) {
            // The controller cell is tested first; other cells are found by a linear scan, and
            // positions outside the structure give an empty stack.
            if (pos.equals(new BlockPos(0, Y, 0))) return controllerStack();
            for (PreviewLayout.Part part : parts) {
                PreviewLayout.Position p = part.position();
                if (p.x() == pos.getX() && p.y() == pos.getY() && p.z() == pos.getZ()) {
                    return MultiTileEntityRegistry.getRegistry(part.registry()).getItem(part.id());
                }
            }
            return ItemStack.EMPTY;
        }
    }
}
