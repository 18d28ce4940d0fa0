// Stand-in for GT6's TileEntityBase04MultiTileEntities: a registry-made GT tile entity with ids, NBT hooks, an inventory and collision boxes.
package gregapi.tileentity.base;

import gregapi.block.multitileentity.MultiTileEntityRegistry;
import gregapi.gui.ContainerClient;
import gregapi.gui.ContainerCommon;
import gregapi.random.IHasWorldAndCoords;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.AABB;

public abstract class TileEntityBase04MultiTileEntities extends BlockEntity implements IHasWorldAndCoords, Container {
    public static final BlockEntityType<TileEntityBase04MultiTileEntities> TYPE = new BlockEntityType<>();
    /** Set by the registry, as GT sets the coordinates of a fresh tile. */
    public BlockPos mPos = BlockPos.ZERO;
    protected short mMTEID, mMTERegistry;
    protected ItemStack[] mInventory = new ItemStack[0];
    private static int sLastGUIID;

    protected TileEntityBase04MultiTileEntities() {
        super(TYPE, BlockPos.ZERO, Blocks.AIR.defaultBlockState());
    }

    public void initFromNBT(CompoundTag aNBT, short aMTEID, short aMTERegistry) {
        mMTEID = aMTEID;
        mMTERegistry = aMTERegistry;
        readFromNBT2(aNBT);
    }

    public void readFromNBT2(CompoundTag aNBT) {
        Arrays.fill(mInventory = new ItemStack[aNBT.getIntOr("gt.invsize", mInventory.length)], ItemStack.EMPTY);
    }

    /**
     * Gives mPos, which the registry sets after construction; vanilla BlockEntity gives the
     * position passed to its constructor, and that is always BlockPos.ZERO here.
     */
    @Override public BlockPos getBlockPos() { return mPos; }
    @Override public Level getWorld() { return level; }
    public short getMultiTileEntityID() { return mMTEID; }
    public short getMultiTileEntityRegistryID() { return mMTERegistry; }

    public String getInventoryNameGUI() {
        return MultiTileEntityRegistry.getRegistry(mMTERegistry).mNameInternal + "." + mMTEID;
    }

    public ContainerCommon getGUI(int aID, Inventory aInventoryPlayer) {
        return new ContainerCommon(aID, aInventoryPlayer, this);
    }

    public ContainerClient getGUIClient(ContainerCommon aContainer) {
        return new ContainerClient(aContainer, "gregtech:textures/gui/" + getClass().getSimpleName().toLowerCase(Locale.ROOT) + ".png");
    }

    /** A right click's GUI: the server's menu for the player, then the client's menu over its copy of this tile, in GT's screen. */
    public boolean openGUI(Player aPlayer) {
        int tID = sLastGUIID = sLastGUIID % 100 + 1;
        aPlayer.containerMenu = getGUI(tID, aPlayer.getInventory());
        Minecraft tMC = Minecraft.getInstance();
        if (tMC.player.getUUID().equals(aPlayer.getUUID()) && tMC.level.getBlockEntity(mPos) instanceof TileEntityBase04MultiTileEntities tTile) {
            ContainerCommon tMenu = tTile.getGUI(tID, tMC.player.getInventory());
            tMC.player.containerMenu = tMenu;
            tMC.setScreenAndShow(tTile.getGUIClient(tMenu));
        }
        return true;
    }

    public boolean isClientSide() {
        return level != null && level.isClientSide();
    }

    public void updateClientData() {
        if (level != null) level.sendBlockUpdated(mPos, getBlockState(), getBlockState(), 3);
    }

    public byte getVisualData() { return 0; }
    public void setVisualData(byte aData) {}

    public long onToolClick2(String aTool, long aRemainingDurability, long aQuality, Entity aPlayer, List<String> aChatReturn, Container aPlayerInventory, boolean aSneaking, ItemStack aStack, byte aSide, float aHitX, float aHitY, float aHitZ) {
        return 0;
    }

    public void addToolTips(List<String> aList, ItemStack aStack, boolean aF3_H) {}

    public void addCollisionBoxesToList2(AABB aAABB, List<AABB> aList) {
        box(aAABB, aList, 0, 0, 0, 1, 1, 1);
    }

    /** Adds the block-local box, moved into the world, when it touches the query box. */
    public boolean box(AABB aAABB, List<AABB> aList, double aMinX, double aMinY, double aMinZ, double aMaxX, double aMaxY, double aMaxZ) {
        AABB tBox = new AABB(aMinX, aMinY, aMinZ, aMaxX, aMaxY, aMaxZ).move(mPos);
        return tBox.intersects(aAABB) && aList.add(tBox);
    }

    @Override public int getContainerSize() { return mInventory.length; }
    @Override public ItemStack getItem(int aSlot) { return mInventory[aSlot]; }
    @Override public void setItem(int aSlot, ItemStack aStack) { mInventory[aSlot] = aStack; setChanged(); }
    public boolean stillValid(Player aPlayer) { return !isRemoved() && aPlayer.level() == level; }
}
