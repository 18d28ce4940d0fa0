/*
 * Tiered scanner item that runs the screen hook when used and stores EU through GT6's energy API.
 * Every IItemEnergy method builds a fresh EnergyStat from the tier and forwards to it. Capacity,
 * input and output limits all therefore derive from voltage(). The tooltip shows stored energy,
 * range and per-scan cost, using built-in numbers when the server config is not loaded.
 */
package com.renlarix.gtqualityneo.scanner;

import gregapi.code.TagData;
import gregapi.data.CS;
import gregapi.data.TD;
import gregapi.item.IItemEnergy;
import gregapi.item.multiitem.energy.EnergyStat;

import java.util.Collection;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * Rechargeable electric scanner item with tier-specific capacity and throughput.
 */
public final class ScannerItem extends Item implements IItemEnergy {
	/**
	 * Index into CS.V and ScanConfig.range; ScannerIntegration creates tiers 2 through 5.
	 */
	public final int tier;
	public ScannerItem(int tier, Properties properties) {
		super(properties);
		this.tier = tier;
	}

	/**
	 * Taken from GT6's per-tier voltage table; ScanService also multiplies it by the consumption
	 * setting to get the cost of one scan.
	 */
	public long voltage() {
		return CS.V[tier];
	}

	/**
	 * Returns the stack given back by setEnergyStored, charged to the full capacity reported by
	 * energy().
	 */
	public ItemStack fullyChargedStack() {
		ItemStack stack = new ItemStack(this);
		return setEnergyStored(TD.Energy.EU, stack, getEnergyCapacity(TD.Energy.EU, stack));
	}

	/**
	 * Rebuilt on every call from tier values alone, with the stack argument unused; capacity is
	 * voltage times 8,000, so a voltage of 128 would give 1,024,000 EU.
	 */
	private IItemEnergy energy(ItemStack stack) {
		return EnergyStat.makeTool(TD.Energy.EU, voltage() * 8_000L, voltage(), 1L, new ItemStack(this));
	}

	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		// The screen hook runs only on the client side; both sides report success.
		if (level.isClientSide()) ScannerIntegration.openScreen.run();
		return InteractionResult.SUCCESS;
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> lines, TooltipFlag flag) {
		// Without a loaded config, range falls back to tier*2+5 and the base cost to 50, so tier 3
		// shows 11 and a cost of 50 times its voltage. The cost uses the same voltage*consumption
		// formula as ScanService, and range is passed twice.
		lines.accept(Component.translatable("gtqualityneo.scanner.tooltip"));lines.accept(Component.translatable("gtqualityneo.scanner.energy",getEnergyStored(TD.Energy.EU,stack),getEnergyCapacity(TD.Energy.EU,stack)));int range=ScanConfig.SPEC.isLoaded()?ScanConfig.range(tier):tier*2+5;int base=ScanConfig.SPEC.isLoaded()?ScanConfig.CONSUMPTION.get():50;lines.accept(Component.translatable("gtqualityneo.scanner.range",range,range,voltage()*base));
	}

	@Override
	public boolean isEnergyType(TagData energyType, ItemStack stack, boolean emitting) {
		return energy(stack).isEnergyType(energyType, stack, emitting);
	}

	@Override
	public Collection<TagData> getEnergyTypes(ItemStack stack) {
		return energy(stack).getEnergyTypes(stack);
	}

	@Override
	public long doEnergyInjection(TagData energyType, ItemStack stack, long size, long amount, Container inventory, Level level, int x, int y, int z, boolean doInject) {
		return energy(stack).doEnergyInjection(energyType, stack, size, amount, inventory, level, x, y, z, doInject);
	}

	@Override
	public boolean canEnergyInjection(TagData energyType, ItemStack stack, long size) {
		return energy(stack).canEnergyInjection(energyType, stack, size);
	}

	@Override
	public long doEnergyExtraction(TagData energyType, ItemStack stack, long size, long amount, Container inventory, Level level, int x, int y, int z, boolean doExtract) {
		return energy(stack).doEnergyExtraction(energyType, stack, size, amount, inventory, level, x, y, z, doExtract);
	}

	@Override
	public boolean canEnergyExtraction(TagData energyType, ItemStack stack, long size) {
		return energy(stack).canEnergyExtraction(energyType, stack, size);
	}

	/**
	 * ScanService calls this with doUse true and takes false to mean not enough energy.
	 */
	@Override
	public boolean useEnergy(TagData energyType, ItemStack stack, long amount, LivingEntity entity, Container inventory, Level level, int x, int y, int z, boolean doUse) {
		return energy(stack).useEnergy(energyType, stack, amount, entity, inventory, level, x, y, z, doUse);
	}

	/**
	 * fullyChargedStack uses the returned stack rather than the one passed in.
	 */
	@Override
	public ItemStack setEnergyStored(TagData energyType, ItemStack stack, long amount) {
		return energy(stack).setEnergyStored(energyType, stack, amount);
	}

	@Override
	public long getEnergyStored(TagData energyType, ItemStack stack) {
		return energy(stack).getEnergyStored(energyType, stack);
	}

	@Override
	public long getEnergyCapacity(TagData energyType, ItemStack stack) {
		return energy(stack).getEnergyCapacity(energyType, stack);
	}

	@Override
	public long getEnergySizeInputMin(TagData energyType, ItemStack stack) {
		return energy(stack).getEnergySizeInputMin(energyType, stack);
	}

	@Override
	public long getEnergySizeOutputMin(TagData energyType, ItemStack stack) {
		return energy(stack).getEnergySizeOutputMin(energyType, stack);
	}

	@Override
	public long getEnergySizeInputRecommended(TagData energyType, ItemStack stack) {
		return energy(stack).getEnergySizeInputRecommended(energyType, stack);
	}

	@Override
	public long getEnergySizeOutputRecommended(TagData energyType, ItemStack stack) {
		return energy(stack).getEnergySizeOutputRecommended(energyType, stack);
	}

	@Override
	public long getEnergySizeInputMax(TagData energyType, ItemStack stack) {
		return energy(stack).getEnergySizeInputMax(energyType, stack);
	}

	@Override
	public long getEnergySizeOutputMax(TagData energyType, ItemStack stack) {
		return energy(stack).getEnergySizeOutputMax(energyType, stack);
	}
}
