// Stand-in for GT6's ContainerClient: the screen of a GT menu, with its background texture and recipe-viewer link.
package gregapi.gui;

import gregapi.GT_API;
import gregapi.data.LH;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class ContainerClient extends AbstractContainerScreen<ContainerCommon> {
    public final Identifier mBackground;
    /** Name of the recipe map the recipe-viewer button opens, or null. */
    public String mNEI;

    public ContainerClient(ContainerCommon aContainer, String aGUIBackground) {
        super(aContainer, aContainer.mInventoryPlayer, Component.literal(LH.get(aContainer.mTileEntity.getInventoryNameGUI())), 176, 166);
        mBackground = Identifier.parse(aGUIBackground);
    }

    public boolean openRecipesForThisGUI() {
        return mNEI != null && GT_API.api_proxy.openRecipeGui(mNEI);
    }
}
