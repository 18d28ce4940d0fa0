// Stand-in for GT6's client proxy: opens recipe screens in the recipe viewer.
package gregapi;

import gregapi.jei.GT6_JEI_Plugin;
import net.neoforged.fml.ModList;

public class GT_API_Proxy_Client {
    /** Opens the recipe map's page in JEI; false when that cannot be done. */
    public boolean openRecipeGui(String aRecipeMapString) {
        return ModList.get().isLoaded("jei") && GT6_JEI_Plugin.showRecipeCategory(aRecipeMapString);
    }
}
