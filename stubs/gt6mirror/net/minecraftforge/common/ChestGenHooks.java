// Stand-in for GT6's mirror of Forge's ChestGenHooks: extra chest loot per chest category, put into the server's chests.
package gt6mirror.net.minecraftforge.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;

public final class ChestGenHooks {
    private ChestGenHooks() {}

    public static final Map<String, List<ItemStack>> LOOT = new HashMap<>();
    /** What each server got injected. */
    public static final Map<MinecraftServer, Map<String, List<ItemStack>>> INJECTED = new HashMap<>();

    public static void injectAll(MinecraftServer aServer) {
        Map<String, List<ItemStack>> tChests = INJECTED.computeIfAbsent(aServer, k -> new HashMap<>());
        LOOT.forEach((tCategory, tLoot) -> tChests.computeIfAbsent(tCategory, k -> new ArrayList<>()).addAll(tLoot));
    }
}
