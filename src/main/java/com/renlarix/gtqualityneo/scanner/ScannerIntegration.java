/*
 * Registers four tiered scanner items together with their server config, network payloads,
 * creative-tab entries, recipes and ScanService's game-bus handlers. register takes the mod event
 * bus. Recipe registration waits for load completion and is then deferred to GT6 item init.
 * openScreen and receiveFrame are replaceable hooks that do nothing by default; ScannerItem runs
 * openScreen on the client side.
 */
package com.renlarix.gtqualityneo.scanner;

import gregapi.GT_API;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Wires GT6 scanner registrations, recipes, network channels and events into NeoForge.
 */
public final class ScannerIntegration {
	public static final String ID = "gtqualityneo";
	public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(ID);
	/**
	 * Filled by the static block for tiers 2 to 5 as scanner_mv through scanner_iv, each stacking
	 * to 1. ScannerRecipes indexes this list by position. Matching ids under the gt6scan namespace
	 * are aliased to these.
	 */
	public static final List<Supplier<ScannerItem>> SCANNERS = new ArrayList<>();
	public static Runnable openScreen = () -> {};
	public static Consumer<ScanNetwork.Frame> receiveFrame = f -> {};
	static {for (int tier = 2; tier <= 5; tier++) {final int t = tier; String name = "scanner_" + new String[]{"mv", "hv", "ev", "iv"}[tier - 2];ITEMS.addAlias(Identifier.fromNamespaceAndPath("gt6scan", name), Identifier.fromNamespaceAndPath(ID, name));SCANNERS.add(ITEMS.register(name, () -> new ScannerItem(t, new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(ID, name))).stacksTo(1))));}}

	public static void register(IEventBus modBus, ModContainer mod) {
		ITEMS.register(modBus);
		// As a server config, ScanConfig is not loaded outside a running server; ScannerItem's
		// tooltip falls back to fixed numbers then.
		mod.registerConfig(ModConfig.Type.SERVER, ScanConfig.SPEC, "gtqualityneo-scanner-server.toml");
		modBus.addListener(ScanNetwork::register);
		modBus.addListener(ScannerIntegration::creativeTab);
		// enqueueWork runs the deferral on the main thread once loading completes.
		modBus.addListener((FMLLoadCompleteEvent e) -> e.enqueueWork(() -> GT_API.deferItemInit(ScannerRecipes::register)));
		// Tick, stopping and logout events come from the game bus, not the mod bus.
		NeoForge.EVENT_BUS.addListener(ScanService::tick);
		NeoForge.EVENT_BUS.addListener(ScanService::stopping);
		NeoForge.EVENT_BUS.addListener(ScanService::logout);
	}

	private static void creativeTab(BuildCreativeModeTabContentsEvent event) {
		// Adds all scanners to the vanilla tools tab and to the tab with id gtqualityneo:main.
		if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES || event.getTabKey().identifier().equals(Identifier.fromNamespaceAndPath(ID, "main"))) SCANNERS.forEach(item -> event.accept(item.get()));
	}

	private ScannerIntegration() {
	}
}
