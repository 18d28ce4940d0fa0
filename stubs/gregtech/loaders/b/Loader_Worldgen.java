// Stand-in for GT6's Loader_Worldgen: the host stones of each world and a few worldgen entries.
package gregtech.loaders.b;

import gregapi.data.MT;
import gregapi.worldgen.FluidSpring;
import gregapi.worldgen.OreVein;
import gregapi.worldgen.SmallOres;
import gregapi.worldgen.SurfaceRocks;
import gregapi.worldgen.WorldgenEntry;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class Loader_Worldgen implements Runnable {
    /** GT registers this content once, at the first world that loads. */
    private static boolean sLoaded;

    @Override
    public void run() {
        if (sLoaded) return;
        sLoaded = true;
        WorldgenEntry.STONES.put("overworld", List.of(new ItemStack(Items.STONE)));
        WorldgenEntry.STONES.put("nether", List.of(new ItemStack(Items.NETHERRACK)));
        new OreVein("vein.magnetite", 40, 120, 160, 32, MT.OREMATS.Magnetite, MT.OREMATS.BasalticMineralSand, MT.Aluminium, MT.Titanium, "overworld");
        new SmallOres("small.titanium", MT.Titanium, 10, 60, 8, "overworld", "nether");
        new SurfaceRocks("rock.aluminium", MT.Aluminium, 4, "overworld");
        new FluidSpring("spring.water", MT.Water.mLiquid, 30, 70, 2, "overworld");
    }
}
