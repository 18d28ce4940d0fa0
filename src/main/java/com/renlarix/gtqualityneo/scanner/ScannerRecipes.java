/*
 * Registers one shaped crafting recipe per scanner tier; ScannerIntegration schedules it through
 * GT6's deferred item init.
 */
package com.renlarix.gtqualityneo.scanner;

import gregapi.data.CS;
import gregapi.data.IL;
import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.oredict.OreDictMaterial;
import gregapi.util.CR;

import net.minecraft.world.item.ItemStack;

/**
 * Registers GT6 crafting recipes for the four tiered scanners.
 */
final class ScannerRecipes {
	static void register() {
		// Arrays follow SCANNERS order, so index 0 is tier 2; the last two tiers share one drive.
		var plates = new OreDictMaterial[]{MT.SteelGalvanized, MT.Aluminium, MT.Titanium, MT.TungstenSteel}; var drives = new String[]{"gt:usbstick2", "gt:usbstick3", "gt:usbstick4", "gt:usbstick4"};
		// Circuit and sensor tables are indexed by tier, which is the loop index plus two.
		for (int i=0;i<4;i++){int tier=i+2;CR.shaped(new ItemStack(ScannerIntegration.SCANNERS.get(i).get()),new Object[]{"FCs","MPM","MDM" ,'M',OP.plate.mat(plates[i],1),'C',CS.OD_CIRCUITS[tier],'P',OP.foil.mat(MT.Plastic,1),'D',drives[i],'F',IL.SENSORS[tier].get(1)});}
	}

	private ScannerRecipes() {
	}
}
