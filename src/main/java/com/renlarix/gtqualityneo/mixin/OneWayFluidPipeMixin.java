/*
 * Adds a six-bit per-pipe mask of sides that refuse incoming fluid. The mask is saved to and
 * loaded from the tile NBT. On the server, a sneaking wrench click toggles the bit for the side
 * picked from the hit point. canAcceptFluidsFrom is forced to false for any side whose bit is set.
 * The mask is also reported as visual data and drawn as flow arrows on connected sides. The
 * ONE_WAY_PIPES option gates the toggle, the input blocking, the reported visual data and the
 * tooltip, but the arrows are drawn from whatever mask the instance holds.
 */
package com.renlarix.gtqualityneo.mixin;

import com.renlarix.gtqualityneo.GTQualityNeo;
import com.renlarix.gtqualityneo.client.render.PipeFlowTexture;

import gregapi.data.CS;
import gregapi.render.ITexture;
import gregapi.tileentity.connectors.MultiTileEntityPipeFluid;
import gregapi.tileentity.connectors.TileEntityBase10ConnectorRendered;
import gregapi.util.UT;
import gregapi.util.WD;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** A sneaking wrench click toggles a fluid pipe side between output only and bidirectional. */
@Mixin(value = MultiTileEntityPipeFluid.class, remap = false)
public abstract class OneWayFluidPipeMixin extends TileEntityBase10ConnectorRendered {

    /**
     * One CS.SBIT bit per side; a set bit means that side takes no fluid in. Only the low six bits
     * are ever kept.
     */
    @Unique
    private byte gtquality$disabledInputs;
    @Unique
    private static final String GTQUALITY_INPUT_MASK = "gtquality.disabledFluidInputs";

    @Inject(method = "readFromNBT2", at = @At("TAIL"), remap = false)
    private void gtquality$readInputs(CompoundTag aNBT, CallbackInfo ci) {
        // Masking with 63 drops everything above the six side bits. A missing tag reads as 0, so a
        // pipe saved without this key starts bidirectional on every side.
        gtquality$disabledInputs = (byte) (aNBT.getByteOr(GTQUALITY_INPUT_MASK, (byte) 0) & 63);
    }

    @Inject(method = "writeToNBT2", at = @At("TAIL"), remap = false)
    private void gtquality$writeInputs(CompoundTag aNBT, CallbackInfo ci) {
        aNBT.putByte(GTQUALITY_INPUT_MASK, gtquality$disabledInputs);
    }

    /**
     * Runs at HEAD and cancels, so a sneaking wrench click that passes the checks below never
     * reaches the pipe's original tool handling.
     */
    @Inject(method = "onToolClick2", at = @At("HEAD"), cancellable = true, remap = false)
    private void gtquality$toggleInput(String aTool, long aDurability, long aQuality, Entity aPlayer, List<String> aChatReturn, Container aPlayerInventory, boolean aSneaking, ItemStack aStack, byte aSide, float aHitX, float aHitY, float aHitZ, CallbackInfoReturnable<Long> cir) {
        // Unsneaking clicks, other tools, and any click while the option is off fall through to
        // the original handler.
        if (!GTQualityNeo.ONE_WAY_PIPES.get() || !aSneaking || !"wrench".equals(aTool)) return;
        // The client only reports 0 and cancels. It leaves the mask alone, since the server flips
        // the bit and then sends the update.
        if (isClientSide()) {
            cir.setReturnValue(0L);
            return;
        }

        // The side is worked out from the clicked face and the hit point, so it can differ from
        // aSide.
        byte tSide = UT.Code.getSideWrenching(aSide, aHitX, aHitY, aHitZ);
        // XOR flips just this side's bit, so clicking the same side twice restores it.
        gtquality$disabledInputs ^= CS.SBIT[tSide];
        WD.mark(this);
        updateClientData();
        // The message describes the state after the flip: a set bit reads as output only, a clear
        // bit as bidirectional.
        if (aChatReturn != null) aChatReturn.add(Component.translatable((gtquality$disabledInputs & CS.SBIT[tSide]) != 0 ? "gtqualityneo.pipe.output_only" : "gtqualityneo.pipe.bidirectional").getString());
        cir.setReturnValue(10000L);
    }

    @Inject(method = "canAcceptFluidsFrom", at = @At("RETURN"), cancellable = true, remap = false)
    private void gtquality$blockInput(byte aSide, CallbackInfoReturnable<Boolean> cir) {
        // Only sides 0 to 5 index SBIT; any other side value keeps the original answer. Because
        // this runs at RETURN, it can only turn a true into false and never opens a side that the
        // original method refused.
        if (GTQualityNeo.ONE_WAY_PIPES.get() && aSide >= 0 && aSide < 6 && (gtquality$disabledInputs & CS.SBIT[aSide]) != 0) cir.setReturnValue(false);
    }

    /**
     * With the option off the reported mask is 0, even though the stored mask and the NBT keep the
     * real bits.
     */
    public byte getVisualData() {
        return GTQualityNeo.ONE_WAY_PIPES.get() ? gtquality$disabledInputs : (byte) 0;
    }

    public void setVisualData(byte aData) {
        // Masked to six bits, the same way as the NBT read.
        gtquality$disabledInputs = (byte) (aData & 63);
    }

    @Inject(method = { "getTextureSide", "getTextureConnected" }, at = @At("RETURN"), cancellable = true, remap = false)
    private void gtquality$showArrows(byte aSide, byte aConnections, float aRenderDistance, int aRenderPass, CallbackInfoReturnable<ITexture> cir) {
        // Arrows go only on sides that are both disabled and connected. For example, mask 0b000101
        // with connections 0b000100 leaves 0b000100, so only that one side gets arrows. A result
        // of 0 keeps the original texture.
        int disabled = gtquality$disabledInputs & aConnections;
        if (disabled != 0) cir.setReturnValue(PipeFlowTexture.withArrows(cir.getReturnValue(), aSide, disabled));
    }

    @Inject(method = "addToolTips", at = @At("TAIL"), remap = false)
    private void gtquality$explainFlow(List<String> aList, ItemStack aStack, boolean aF3_H, CallbackInfo ci) {
        // The tip is added only while the option is on, just like the toggle and the blocking.
        if (GTQualityNeo.ONE_WAY_PIPES.get()) aList.add(Component.translatable("gtqualityneo.pipe.tip").getString());
    }
}
