// Stand-in for GT6's ItemFluidDisplay: the item that shows a fluid in GUIs and recipe viewers.
package gregapi.item;

import net.minecraft.world.item.Item;

public class ItemFluidDisplay extends Item {
    public ItemFluidDisplay(Properties aProperties) {
        super(aProperties);
    }
}
