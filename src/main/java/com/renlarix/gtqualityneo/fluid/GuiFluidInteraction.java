/*
 * Lets a player fill or empty a held fluid container against a GT basic machine's tank slots
 * straight from its GUI. A network request enters through request, which checks the open menu, its
 * id, the chunk and interaction rights before delegating to click. click maps the clicked render
 * slot to an input or output tank and runs transfer once per cursor item. transfer tries the
 * NeoForge fluid item capability first, then GT's FL helpers, and returns the changed item or null
 * when nothing moved. isFluidSlot uses the same slot-to-tank mapping.
 */
package com.renlarix.gtqualityneo.fluid;

import com.renlarix.gtqualityneo.GTQualityNeo;

import gregapi.data.FL;
import gregapi.fluid.FluidTankGT;
import gregapi.gui.ContainerCommonBasicMachine;
import gregapi.gui.Slot_Render;
import gregapi.tileentity.machines.MultiTileEntityBasicMachine;
import gregapi.util.ST;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.ItemStacksResourceHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;

/** Direct fluid-tank transfer for GT machine GUIs. */
public final class GuiFluidInteraction {
    private GuiFluidInteraction() {
    }

    public static boolean isFluidSlot(ContainerCommonBasicMachine menu, int index) {
        if (index < 0 || index >= menu.slots.size() || !(menu.getSlot(index) instanceof Slot_Render slot) ||
                !(menu.mTileEntity instanceof MultiTileEntityBasicMachine machine) || slot.container != machine) {
            return false;
        }
        // Tank slots follow the item input and output slots with one slot between. For example,
        // with 2 input and 1 output item slots, slot index 4 gives 4-2-1-1 = 0, the first tank.
        int tank = slot.getSlotIndex() - machine.mRecipes.mInputItemsCount - machine.mRecipes.mOutputItemsCount - 1;
        // Tank numbers cover the input tanks first, then the output tanks.
        return tank >= 0 && tank < machine.mTanksInput.length + machine.mTanksOutput.length;
    }

    public static boolean request(ServerPlayer player, int containerId, int slotIndex, int button, boolean shift) {
        // Shift is turned into QUICK_MOVE; any failed check returns false without touching the
        // menu.
        if (player.containerMenu instanceof ContainerCommonBasicMachine menu && menu.containerId == containerId && menu.stillValid(player) &&
                menu.mTileEntity instanceof MultiTileEntityBasicMachine machine && player.level().hasChunkAt(machine.getBlockPos()) &&
                player.level().mayInteract(player, machine.getBlockPos()))
            return click(menu, slotIndex, button, shift ? ContainerInput.QUICK_MOVE : ContainerInput.PICKUP, player);
        return false;
    }

    public static boolean click(ContainerCommonBasicMachine menu, int slotIndex, int button, ContainerInput action, Player player) {
        // Returns false for any button other than 0 or 1, for any action other than pickup or
        // quick move, and for slots or machines outside this feature.
        if (!GTQualityNeo.GUI_FLUID_INTERACTION.getAsBoolean() || button < 0 || button > 1 ||
                (action != ContainerInput.PICKUP && action != ContainerInput.QUICK_MOVE) || slotIndex < 0 ||
                slotIndex >= menu.slots.size() || !(menu.getSlot(slotIndex) instanceof Slot_Render slot) ||
                !(menu.mTileEntity instanceof MultiTileEntityBasicMachine machine))
            return false;

        int tank = slot.getSlotIndex() - machine.mRecipes.mInputItemsCount - machine.mRecipes.mOutputItemsCount - 1;
        if (slot.container != machine || tank < 0) return false;
        boolean input = tank < machine.mTanksInput.length;
        // With 2 input tanks, tank 3 becomes output tank 1; the null check below covers tank
        // numbers past the output array.
        int outputIndex = tank - machine.mTanksInput.length;
        FluidTankGT fluidTank = input ? machine.mTanksInput[tank] :
                (outputIndex < machine.mTanksOutput.length ? machine.mTanksOutput[outputIndex] : null);
        if (fluidTank == null) return false;
        // A client-side player or an invalid menu still reports the click as handled but moves no
        // fluid, so only the server changes tanks.
        if (!(player instanceof ServerPlayer) || !menu.stillValid(player)) return true;

        boolean quickMove = action == ContainerInput.QUICK_MOVE;
        // Quick move tries one operation per carried item; a plain click tries one.
        int operations = quickMove ? menu.getCarried().getCount() : 1;
        for (int i = 0; i < operations && !menu.getCarried().isEmpty(); i++) {
            ItemStack cursor = menu.getCarried();
            // Each operation works on a one-item copy, so a stack of containers is processed one
            // at a time.
            ItemStack result = transfer(fluidTank, cursor.copyWithCount(1), input);
            // A null result means nothing moved, and further items would not move either.
            if (result == null) break;
            // In quick move, or with more than one item carried, the carried stack shrinks and the
            // result goes to the inventory, or is dropped if it does not fit. A single carried
            // item is replaced by the result.
            if (quickMove || cursor.getCount() != 1) {
                cursor.shrink(1);
                if (!result.isEmpty() && !player.getInventory().add(result)) player.drop(result, false);
            } else menu.setCarried(result);
            machine.markDirtyGUI();
        }
        // Sends the changed slots and carried stack to the client once, after all operations.
        menu.broadcastChanges();
        return true;
    }

    /**
     * For an input tank, the item is emptied into the tank first, and if nothing moves the item is
     * filled from that tank instead. Output tanks are only drained into the item.
     */
    public static ItemStack transfer(FluidTankGT tank, ItemStack one, boolean input) {
        // The item sits in a one-slot holder so the capability can rewrite it and the resulting
        // item can be read back through access.
        ItemStacksResourceHandler holder = new ItemStacksResourceHandler(1);
        holder.set(0, ItemResource.of(one), 1);
        ItemAccess access = ItemAccess.forHandlerIndexStrict(holder, 0);
        
        ResourceHandler<FluidResource> container = access.getCapability(Capabilities.Fluid.ITEM);
        if (container != null) {
            if (input) for (int slot = 0; slot < container.size(); slot++) {
                FluidResource resource = container.getResource(slot);
                if (resource.isEmpty()) continue;
                try (Transaction transaction = Transaction.openRoot()) {
                    // The simulated fill says how much of the slot's fluid the tank takes. The
                    // item must give exactly that much before the real fill, and only then is the
                    // transaction committed.
                    int wanted = tank.fill(resource.toStack(container.getAmountAsInt(slot)), IFluidHandler.FluidAction.SIMULATE);
                    if (wanted > 0 && container.extract(slot, resource, wanted, transaction) == wanted) {
                        tank.fill(resource.toStack(wanted), IFluidHandler.FluidAction.EXECUTE);
                        transaction.commit();
                        // Returns the item as it now sits in the holder, for example the emptied
                        // container.
                        return access.getResource().toStack(access.getAmount());
                    }
                }
            }
            if (tank.has()) {
                FluidResource resource = FluidResource.of(tank.getFluid());
                try (Transaction transaction = Transaction.openRoot()) {
                    // tank.amount() is clamped to int range before offering it to the item.
                    int moved = container.insert(resource, (int) Math.min(Integer.MAX_VALUE, tank.amount()), transaction);
                    // If the tank cannot supply exactly what the item took, the transaction closes
                    // uncommitted and the insert is undone.
                    if (moved > 0 && tank.drain(moved, IFluidHandler.FluidAction.SIMULATE).getAmount() == moved) {
                        tank.drain(moved, IFluidHandler.FluidAction.EXECUTE);
                        transaction.commit();
                        return access.getResource().toStack(access.getAmount());
                    }
                }
            }
            // The item has a fluid capability, but no fluid moved in either direction.
            return null;
        }
        // Fallback for items without a fluid capability.
        FluidStack filled = FL.getFluid(one.copy(), false);
        // Without a capability, a fill happens only when the tank accepts the item's whole
        // contents; partial fills are not done.
        if (input && filled != null && !filled.isEmpty() &&
                tank.fill(filled, IFluidHandler.FluidAction.SIMULATE) == filled.getAmount()) {
            ItemStack empty = ST.nn(FL.getEmpty(one.copy(), false));
            tank.fill(filled, IFluidHandler.FluidAction.EXECUTE);
            return empty;
        }
        // A simulated drain of the whole tank shows what fluid is available. The amount moved is
        // how much FL.fill takes off this source stack.
        FluidStack source = tank.drain(Integer.MAX_VALUE, IFluidHandler.FluidAction.SIMULATE);
        if (source == null || source.isEmpty()) return null;
        int before = source.getAmount();
        ItemStack result = FL.fill(source, one.copy(), true, false, true, true);
        int moved = before - source.getAmount();
        if (ST.invalid(result) || moved <= 0) return null;
        // The tank is drained for real only after the item has been filled and the amount checked
        // as positive.
        tank.drain(moved, IFluidHandler.FluidAction.EXECUTE);
        return result;
    }
}
