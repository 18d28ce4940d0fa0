// Stand-in for GT6's IRenderedBlockObject: a tile entity that gives its own textures per face and pass.
package gregapi.render;

import net.minecraft.world.level.block.Block;

public interface IRenderedBlockObject {
    int getRenderPasses(Block aBlock, boolean[] aShouldSideBeRendered);
    ITexture getTexture(Block aBlock, int aRenderPass, byte aSide, boolean[] aShouldSideBeRendered);
}
