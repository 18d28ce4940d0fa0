/*
 * Defines four client-to-server payloads and registers how the server handles them: a ghost stack
 * for a filter slot, a workbench crafting transfer, a tank-slot click and a creative-tank fluid
 * choice. Each record carries its own Type, named by id, and a StreamCodec whose writer and reader
 * must handle the fields in the same order. register binds each Type to a handler that defers the
 * work through enqueueWork and then passes it to FilterGhost, WorkbenchTransfer,
 * GuiFluidInteraction or the local selectTank. Every payload carries the container id, so the
 * server can match it against the menu the player has open.
 */
package com.renlarix.gtqualityneo.qol;

import com.renlarix.gtqualityneo.fluid.GuiFluidInteraction;
import com.renlarix.gtqualityneo.integration.WorkbenchTransfer;

import gregapi.gui.ContainerCommon;

import gregtech.tileentity.tanks.MultiTileEntityCreativeTank;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Client-to-server payloads of the GUI features; every one is checked again on the server. */
public final class QolNetwork {
    private static Identifier id(String name) {
        // Gives names such as gtqualityneo:qol/select_filter, so each payload needs its own path.
        return Identifier.fromNamespaceAndPath("gtqualityneo", "qol/" + name);
    }

    /** A ghost stack dropped onto a filter slot of the open menu. */
    public record SelectFilter(int containerId, int slot, ItemStack stack) implements CustomPacketPayload {
        public static final Type<SelectFilter> TYPE = new Type<>(id("select_filter"));
        /**
         * Writes container id and slot as VarInts, then the stack through the optional codec,
         * which also carries an empty stack; the reader consumes them in the same order.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, SelectFilter> CODEC = StreamCodec.of(
                (b, p) -> { b.writeVarInt(p.containerId); b.writeVarInt(p.slot); ItemStack.OPTIONAL_STREAM_CODEC.encode(b, p.stack); },
                b -> new SelectFilter(b.readVarInt(), b.readVarInt(), ItemStack.OPTIONAL_STREAM_CODEC.decode(b)));
        @Override public Type<SelectFilter> type() { return TYPE; }
    }

    /**
     * One crafting set for a workbench: the first gridSize slots are the grid, the rest the
     * sources; one template per grid slot.
     */
    public record TransferWorkbench(int containerId, List<Integer> slots, int gridSize, List<ItemStack> templates) implements CustomPacketPayload {
        public static final Type<TransferWorkbench> TYPE = new Type<>(id("transfer_workbench"));
        public static final StreamCodec<RegistryFriendlyByteBuf, TransferWorkbench> CODEC = StreamCodec.of(
                (b, p) -> {
                    // Each list goes out as a VarInt count followed by its elements, and slots and
                    // templates get separate counts, so the wire format does not tie their sizes
                    // to each other or to gridSize.
                    b.writeVarInt(p.containerId);
                    b.writeVarInt(p.slots.size());
                    p.slots.forEach(b::writeVarInt);
                    b.writeVarInt(p.gridSize);
                    b.writeVarInt(p.templates.size());
                    p.templates.forEach(stack -> ItemStack.OPTIONAL_STREAM_CODEC.encode(b, stack));
                },
                b -> {
                    int containerId = b.readVarInt();
                    List<Integer> slots = new ArrayList<>();
                    // The loop counts the prefixed size down to zero, so a count of zero or below
                    // yields an empty list.
                    for (int i = b.readVarInt(); i > 0; i--) slots.add(b.readVarInt());
                    int gridSize = b.readVarInt();
                    List<ItemStack> templates = new ArrayList<>();
                    for (int i = b.readVarInt(); i > 0; i--) templates.add(ItemStack.OPTIONAL_STREAM_CODEC.decode(b));
                    return new TransferWorkbench(containerId, slots, gridSize, templates);
                });
        @Override public Type<TransferWorkbench> type() { return TYPE; }
    }

    /** A click on a machine's tank slot with the cursor stack. */
    public record TankClick(int containerId, int slot, int button, boolean shift) implements CustomPacketPayload {
        public static final Type<TankClick> TYPE = new Type<>(id("tank_click"));
        public static final StreamCodec<RegistryFriendlyByteBuf, TankClick> CODEC = StreamCodec.of(
                (b, p) -> { b.writeVarInt(p.containerId); b.writeVarInt(p.slot); b.writeVarInt(p.button); b.writeBoolean(p.shift); },
                b -> new TankClick(b.readVarInt(), b.readVarInt(), b.readVarInt(), b.readBoolean()));
        @Override public Type<TankClick> type() { return TYPE; }
    }

    /** The fluid chosen for the creative tank of the open menu. */
    public record SelectTank(int containerId, FluidStack fluid) implements CustomPacketPayload {
        public static final Type<SelectTank> TYPE = new Type<>(id("select_tank"));
        /**
         * The optional codec lets an empty fluid arrive; selectTank ignores that case.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, SelectTank> CODEC = StreamCodec.of(
                (b, p) -> { b.writeVarInt(p.containerId); FluidStack.OPTIONAL_STREAM_CODEC.encode(b, p.fluid); },
                b -> new SelectTank(b.readVarInt(), FluidStack.OPTIONAL_STREAM_CODEC.decode(b)));
        @Override public Type<SelectTank> type() { return TYPE; }
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar r = event.registrar("1");
        // Handlers are called off the server thread, so enqueueWork moves each change onto it; the
        // cast to ServerPlayer relies on these being server-bound play payloads.
        r.playToServer(SelectFilter.TYPE, SelectFilter.CODEC, (p, c) -> c.enqueueWork(() -> FilterGhost.select((ServerPlayer) c.player(), p)));
        r.playToServer(TransferWorkbench.TYPE, TransferWorkbench.CODEC, (p, c) -> c.enqueueWork(() ->
                WorkbenchTransfer.transfer((ServerPlayer) c.player(), p.containerId(), p.slots(), p.gridSize(), p.templates())));
        r.playToServer(TankClick.TYPE, TankClick.CODEC, (p, c) -> c.enqueueWork(() ->
                GuiFluidInteraction.request((ServerPlayer) c.player(), p.containerId(), p.slot(), p.button(), p.shift())));
        r.playToServer(SelectTank.TYPE, SelectTank.CODEC, (p, c) -> c.enqueueWork(() -> selectTank((ServerPlayer) c.player(), p)));
    }

    /** Only for the player's open creative tank menu with that container id, while it is still valid. */
    private static void selectTank(ServerPlayer player, SelectTank p) {
        // The guards run in order: the open menu is a ContainerCommon, its id equals the
        // payload's, so a stale id from a closed screen fails here, the player may still use it,
        // its tile is a creative tank, and the fluid is not empty. Only then is the tank's fluid
        // replaced by the sent stack, amount included; a 2000 drop leaves 2000 in the tank.
        if (player.containerMenu instanceof ContainerCommon menu && menu.containerId == p.containerId() && menu.stillValid(player)
                && menu.mTileEntity instanceof MultiTileEntityCreativeTank tank && !p.fluid().isEmpty()) tank.mTank.setFluid(p.fluid());
    }

    private QolNetwork() {}
}
