// Stand-in for GT6's IOreDictListenerRecyclable: gets told about stacks registered for recycling.
package gregapi.oredict.event;

import gregapi.oredict.OreDictItemData;
import net.minecraft.world.item.ItemStack;

public interface IOreDictListenerRecyclable {
    void onRecycleableRegistration(OreDictRecyclingContainer aRegistration);

    final class OreDictRecyclingContainer {
        public final ItemStack mStack;
        public final OreDictItemData mItemData;

        public OreDictRecyclingContainer(ItemStack aStack, OreDictItemData aItemData) {
            mStack = aStack;
            mItemData = aItemData;
        }
    }
}
