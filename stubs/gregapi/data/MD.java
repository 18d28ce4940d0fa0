// Stand-in for GT6's MD: the known mods, with their ids and whether they are loaded.
package gregapi.data;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

public final class MD {
    /**
     * Each mod's loaded flag is fixed here, whereas GT6 asks the mod loader whether the mod is
     * present.
     */
    public static final MD MC = new MD("minecraft", true), GAPI = new MD("gregapi", true), GT = new MD("gregtech", true), TC = new MD("thaumcraft", false);

    public final String mID;
    public final boolean mLoaded;

    public MD(String aID, boolean aLoaded) {
        mID = aID;
        mLoaded = aLoaded;
    }

    public boolean owns(ItemStack aStack) {
        return aStack != null && !aStack.isEmpty() && mID.equals(BuiltInRegistries.ITEM.getKey(aStack.getItem()).getNamespace());
    }
}
