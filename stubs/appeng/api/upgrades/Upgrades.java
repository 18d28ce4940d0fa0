// Stand-in for AE2's Upgrades: how many of each card each upgradable item takes.
package appeng.api.upgrades;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public final class Upgrades {
    private static final Map<Item, Map<Item, Integer>> MAX = new HashMap<>();

    public static void add(ItemLike card, ItemLike upgradable, int maxSupported) {
        MAX.computeIfAbsent(upgradable.asItem(), k -> new HashMap<>()).put(card.asItem(), maxSupported);
    }

    public static int getMaxInstallable(ItemLike card, ItemLike upgradable) {
        return MAX.getOrDefault(upgradable.asItem(), Map.of()).getOrDefault(card.asItem(), 0);
    }
}
