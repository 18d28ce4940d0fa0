// Stand-in for GT6's worldgen registration: a named worldgen entry, listed under each world it generates in.
package gregapi.worldgen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

public abstract class WorldgenEntry {
    /** The registered entries of each world ("overworld", "nether", "end"), in registration order. */
    public static final Map<String, List<WorldgenEntry>> WORLDS = new LinkedHashMap<>();
    /** The stones that ores and springs of each world form in. */
    public static final Map<String, List<ItemStack>> STONES = new LinkedHashMap<>();

    /** A lowercase id such as "vein.magnetite". */
    public final String mName;

    protected WorldgenEntry(String aName, String... aWorlds) {
        mName = aName;
        for (String tWorld : aWorlds) WORLDS.computeIfAbsent(tWorld, k -> new ArrayList<>()).add(this);
    }
}
