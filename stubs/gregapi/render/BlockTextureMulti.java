// Stand-in for GT6's BlockTextureMulti: layers of textures on one face, null layers skipped.
package gregapi.render;

public class BlockTextureMulti implements ITexture {
    public final ITexture[] mTextures;

    public BlockTextureMulti(ITexture... aTextures) {
        mTextures = aTextures;
    }

    @Override public void addQuads(GT6QuadBuilder aBuilder, byte aSide) {
        for (ITexture tTexture : mTextures) if (tTexture != null) tTexture.addQuads(aBuilder, aSide);
    }
}
