// Stand-in for GT6's GT6BlockModel: turns a rendered GT block into quads.
package gregapi.render;

import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;

public class GT6BlockModel {
    public static void buildRendererQuads(GT6QuadBuilder aBuilder, IRenderedBlockObject aRendered, Block aBlock, BlockGetter aWorld, int aX, int aY, int aZ) {
        boolean[] tShould = {true, true, true, true, true, true};
        for (int tPass = 0, tPasses = aRendered.getRenderPasses(aBlock, tShould); tPass < tPasses; tPass++) for (byte tSide = 0; tSide < 6; tSide++) {
            ITexture tTexture = aRendered.getTexture(aBlock, tPass, tSide, tShould);
            if (tTexture != null) tTexture.addQuads(aBuilder, tSide);
        }
    }
}
