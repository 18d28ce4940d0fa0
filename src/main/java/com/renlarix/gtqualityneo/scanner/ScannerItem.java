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
	 * Indexes CS.V for the voltage.
	 */
	public final int tier;
	public ScannerItem(int tier, Properties properties) {
		super(properties);
		this.tier = tier;
	}

	public long voltage() {
		return CS.V[tier];
	}

	/**
	 * Starts from a new stack and sets stored energy to the full capacity.
	 */
	public ItemStack fullyChargedStack() {
		ItemStack stack = new ItemStack(this);
		return setEnergyStored(TD.Energy.EU, stack, getEnergyCapacity(TD.Energy.EU, stack));
	}

	/**
	 * A fresh stat is built on every call, and every IItemEnergy method below delegates to it with
	 * the caller's stack. Capacity is based on voltage times 8000.
	 */
	private IItemEnergy energy(ItemStack stack) {
		return EnergyStat.makeTool(TD.Energy.EU, voltage() * 8_000L, voltage(), 1L, new ItemStack(this));
	}

	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		// Opens the screen only on the client. The scan itself is started by a network request,
		// not here.
		if (level.isClientSide()) ScannerIntegration.openScreen.run();
		return InteractionResult.SUCCESS;
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> lines, TooltipFlag flag) {
		// Fallback values apply before the server config is loaded: range tier * 2 + 5 (tier 3
		// gives 11) and a base of 50. Range is printed twice, and the cost uses the same voltage
		// times base that request charges.
		lines.accept(Component.translatable("gtqualityneo.scanner.tooltip"));lines.accept(Component.translatable("gtqualityneo.scanner.energy",getEnergyStored(TD.Energy.EU,stack),getEnergyCapacity(TD.Energy.EU,stack)));int range=ScanConfig.SPEC.isLoaded()?ScanConfig.range(tier):tier*2+5;int base=ScanConfig.SPEC.isLoaded()?ScanConfig.CONSUMPTION.get():50;lines.accept(Component.translatable("gtqualityneo.scanner.range",range,range,voltage()*base));
	}

	@Override
	public boolean isEnergyType(TagData t, ItemStack s, boolean e) {
		return energy(s).isEnergyType(t, s, e);
	}

	@Override
	public Collection<TagData> getEnergyTypes(ItemStack s) {
		return energy(s).getEnergyTypes(s);
	}

	@Override
	public long doEnergyInjection(TagData t, ItemStack s, long v, long a, Container i, Level l, int x, int y, int z, boolean m) {
		return energy(s).doEnergyInjection(t, s, v, a, i, l, x, y, z, m);
	}

	@Override
	public boolean canEnergyInjection(TagData t, ItemStack s, long a) {
		return energy(s).canEnergyInjection(t, s, a);
	}

	@Override
	public long doEnergyExtraction(TagData t, ItemStack s, long v, long a, Container i, Level l, int x, int y, int z, boolean m) {
		return energy(s).doEnergyExtraction(t, s, v, a, i, l, x, y, z, m);
	}

	@Override
	public boolean canEnergyExtraction(TagData t, ItemStack s, long a) {
		return energy(s).canEnergyExtraction(t, s, a);
	}

	@Override
	public boolean useEnergy(TagData t, ItemStack s, long a, LivingEntity e, Container i, Level l, int x, int y, int z, boolean m) {
		return energy(s).useEnergy(t, s, a, e, i, l, x, y, z, m);
	}

	@Override
	public ItemStack setEnergyStored(TagData t, ItemStack s, long a) {
		return energy(s).setEnergyStored(t, s, a);
	}

	@Override
	public long getEnergyStored(TagData t, ItemStack s) {
		return energy(s).getEnergyStored(t, s);
	}

	@Override
	public long getEnergyCapacity(TagData t, ItemStack s) {
		return energy(s).getEnergyCapacity(t, s);
	}

	@Override
	public long getEnergySizeInputMin(TagData t, ItemStack s) {
		return energy(s).getEnergySizeInputMin(t, s);
	}

	@Override
	public long getEnergySizeOutputMin(TagData t, ItemStack s) {
		return energy(s).getEnergySizeOutputMin(t, s);
	}

	@Override
	public long getEnergySizeInputRecommended(TagData t, ItemStack s) {
		return energy(s).getEnergySizeInputRecommended(t, s);
	}

	@Override
	public long getEnergySizeOutputRecommended(TagData t, ItemStack s) {
		return energy(s).getEnergySizeOutputRecommended(t, s);
	}

	@Override
	public long getEnergySizeInputMax(TagData t, ItemStack s) {
		return energy(s).getEnergySizeInputMax(t, s);
	}

	@Override
	public long getEnergySizeOutputMax(TagData t, ItemStack s) {
		return energy(s).getEnergySizeOutputMax(t, s);
	}
}
