// Stand-in for GT6's MultiTileEntityPipeFluid: a fluid pipe with a tank that takes fluid from its connected sides.
package gregapi.tileentity.connectors;

import gregapi.fluid.FluidTankGT;
import gregapi.old.Textures;
import gregapi.render.BlockTextureDefault;
import gregapi.render.IIconContainer;
import gregapi.render.ITexture;
import gregapi.util.UT;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class MultiTileEntityPipeFluid extends TileEntityBase10ConnectorRendered {
    private static final IIconContainer SIDE = new Textures.BlockIcons.CustomIcon("gregtech:block/pipe/fluid"), END = new Textures.BlockIcons.CustomIcon("gregtech:block/pipe/fluid_end");
    private static final short[] WHITE = {255, 255, 255, 255};
    /**
     * The tank here only carries a capacity, and nothing in this stub fills, moves or empties it,
     * unlike GT6, whose fluid pipes pass fluid on to their connected neighbours every tick.
     */
    public final FluidTankGT mTank = new FluidTankGT(0);

    @Override public void readFromNBT2(CompoundTag aNBT) {
        super.readFromNBT2(aNBT);
        mTank.mCapacity = aNBT.getLongOr("gt.capacity", mTank.mCapacity);
    }

    @Override public void writeToNBT2(CompoundTag aNBT) {
        super.writeToNBT2(aNBT);
        aNBT.putLong("gt.capacity", mTank.mCapacity);
    }

    /** A wrench connects or disconnects the side it points at. */
    @Override public long onToolClick2(String aTool, long aRemainingDurability, long aQuality, Entity aPlayer, List<String> aChatReturn, Container aPlayerInventory, boolean aSneaking, ItemStack aStack, byte aSide, float aHitX, float aHitY, float aHitZ) {
        if (!"wrench".equals(aTool)) return 0;
        if (isClientSide()) return 0;
        mConnections ^= 1 << UT.Code.getSideWrenching(aSide, aHitX, aHitY, aHitZ);
        updateClientData();
        return 10000;
    }

    public boolean canAcceptFluidsFrom(byte aSide) {
        return aSide >= 6 || (mConnections & 1 << aSide) != 0;
    }

    @Override public ITexture getTextureSide(byte aSide, byte aConnections, float aDiameter, int aRenderPass) {
        return new BlockTextureDefault(SIDE, WHITE, false, false, true, true);
    }

    @Override public ITexture getTextureConnected(byte aSide, byte aConnections, float aDiameter, int aRenderPass) {
        return new BlockTextureDefault(END, WHITE, false, false, true, true);
    }

    @Override public void addToolTips(List<String> aList, ItemStack aStack, boolean aF3_H) {
        aList.add("Capacity: " + mTank.mCapacity + " L");
    }
}
