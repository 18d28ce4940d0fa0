// Stand-in for AE2's UpgradeInventories: upgrade slots kept in an item stack's UPGRADES component, one card a slot.
package appeng.api.upgrades;

import appeng.api.ids.AEComponents;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class UpgradeInventories {
    public static IUpgradeInventory forItem(ItemStack host, int slots) {
        return new IUpgradeInventory() {
            @Override
            public boolean isInstalled(ItemLike card) {
                List<ItemStack> installed = host.getOrDefault(AEComponents.UPGRADES, List.of());
                return installed.stream().anyMatch(s -> s.is(card.asItem()));
            }

            @Override
            public ItemStack addItems(ItemStack cards) {
                List<ItemStack> installed = new ArrayList<>(host.getOrDefault(AEComponents.UPGRADES, List.of()));
                long same = installed.stream().filter(s -> s.is(cards.getItem())).count();
                int fit = (int) Math.min(cards.getCount(), Math.min(slots - installed.size(), Upgrades.getMaxInstallable(cards.getItem(), host.getItem()) - same));
                if (fit <= 0) return cards;
                for (int i = 0; i < fit; i++) installed.add(cards.copyWithCount(1));
                host.set(AEComponents.UPGRADES, installed);
                return cards.copyWithCount(cards.getCount() - fit);
            }
        };
    }
}
