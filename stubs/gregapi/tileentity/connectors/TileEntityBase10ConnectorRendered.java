// Stand-in for GT6's TileEntityBase10ConnectorRendered: a connector (pipe, wire) that connects on some sides and draws itself.
package gregapi.tileentity.connectors;

import gregapi.render.IRenderedBlockObject;
import gregapi.render.ITexture;
import gregapi.tileentity.base.TileEntityBase04MultiTileEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;

public abstract class TileEntityBase10ConnectorRendered extends TileEntityBase04MultiTileEntities implements IRenderedBlockObject {
    public byte mConnections;

    @Override public void readFromNBT2(CompoundTag aNBT) {
        super.readFromNBT2(aNBT);
        mConnections = aNBT.getByteOr("gt.connection", mConnections);
    }

    public void writeToNBT2(CompoundTag aNBT) {
        aNBT.putByte("gt.connection", mConnections);
    }

    public abstract ITexture getTextureSide(byte aSide, byte aConnections, float aDiameter, int aRenderPass);
    public abstract ITexture getTextureConnected(byte aSide, byte aConnections, float aDiameter, int aRenderPass);

    @Override public int getRenderPasses(Block aBlock, boolean[] aShouldSideBeRendered) {
        return 1;
    }

    @Override public ITexture getTexture(Block aBlock, int aRenderPass, byte aSide, boolean[] aShouldSideBeRendered) {
        // The diameter is always 1 here, unlike GT6, where connectors pass their own diameter to
        // the textures.
        return (mConnections & 1 << aSide) != 0 ? getTextureConnected(aSide, mConnections, 1, aRenderPass) : getTextureSide(aSide, mConnections, 1, aRenderPass);
    }
}
