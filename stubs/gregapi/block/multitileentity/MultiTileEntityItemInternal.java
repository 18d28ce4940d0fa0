// Stand-in for GT6's MultiTileEntityItemInternal: the item of a registry; its meta is the tile entity id.
package gregapi.block.multitileentity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public class MultiTileEntityItemInternal extends BlockItem {
    public final MultiTileEntityBlockInternal mBlock;

    public MultiTileEntityItemInternal(MultiTileEntityBlockInternal aBlock, Properties aProperties) {
        super(aBlock, aProperties);
        mBlock = aBlock;
    }

    @Override public void appendHoverText(ItemStack aStack, TooltipContext aContext, TooltipDisplay aDisplay, Consumer<Component> aLines, TooltipFlag aFlag) {
        MultiTileEntityClassContainer tContainer = mBlock.mMultiTileEntityRegistry.getClassContainer(aStack);
        if (tContainer == null) return;
        List<String> tList = new ArrayList<>();
        tContainer.mCanonicalTileEntity.addToolTips(tList, aStack, aFlag.isAdvanced());
        tList.forEach(tLine -> aLines.accept(Component.literal(tLine)));
    }
}
