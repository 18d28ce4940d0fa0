// Stand-in for GT6's Loader_MultiTileEntities: GT's registry of multi tile entities with the advanced crafting table, two mixers, a casing and two multiblock controllers.
package gregtech.loaders.b;

import gregapi.block.multitileentity.MultiTileEntityBlock;
import gregapi.block.multitileentity.MultiTileEntityClassContainer;
import gregapi.block.multitileentity.MultiTileEntityRegistry;
import gregapi.data.MD;
import gregapi.data.RM;
import gregapi.recipes.Recipe.RecipeMap;
import gregapi.tileentity.machines.MultiTileEntityBasicMachine;
import gregapi.tileentity.multiblocks.MultiTileEntityMultiBlockPart;
import gregapi.tileentity.tools.MultiTileEntityAdvancedCraftingTable;
import gregtech.tileentity.multiblocks.MultiTileEntityBedrockDrill;
import gregtech.tileentity.multiblocks.MultiTileEntityLargeBoiler;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class Loader_MultiTileEntities implements Runnable {
    /** GT registers this content once, at the first world that loads. */
    private static boolean sLoaded;

    @Override
    public void run() {
        if (sLoaded) return;
        sLoaded = true;
        MultiTileEntityRegistry tRegistry = MultiTileEntityRegistry.getRegistry("gt.multitileentity");
        MultiTileEntityBlock tBlock = Registry.register(BuiltInRegistries.BLOCK, Identifier.fromNamespaceAndPath(MD.GT.mID, "machine"), new MultiTileEntityBlock(BlockBehaviour.Properties.of()));
        tRegistry.add(new MultiTileEntityClassContainer(1000, MultiTileEntityAdvancedCraftingTable.class, tBlock, new CompoundTag()));
        int tID = 2000;
        for (RecipeMap tMap : new RecipeMap[] {RM.Mixer, RM.MixerFluids}) {
            CompoundTag tParameters = new CompoundTag();
            tParameters.putString("gt.recipemap", tMap.mNameInternal);
            tRegistry.add(new MultiTileEntityClassContainer(tID, MultiTileEntityBasicMachine.class, tBlock, tParameters));
            tMap.mRecipeMachineList.add(tRegistry.getItem(tID++));
        }
        tRegistry.add(new MultiTileEntityClassContainer(18000, MultiTileEntityMultiBlockPart.class, tBlock, new CompoundTag()));
        CompoundTag tController = new CompoundTag();
        tController.putInt("gt.part", 18000);
        tRegistry.add(new MultiTileEntityClassContainer(17000, MultiTileEntityLargeBoiler.class, tBlock, tController));
        tRegistry.add(new MultiTileEntityClassContainer(17001, MultiTileEntityBedrockDrill.class, tBlock, tController));
    }
}
