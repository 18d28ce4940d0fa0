// Stand-in for GT6's BlockTextureDefault: one icon on a face (colour and lighting flags are not rendered here).
package gregapi.render;

public class BlockTextureDefault implements ITexture {
    public final IIconContainer mIcon;

    public BlockTextureDefault(IIconContainer aIcon, short[] aRGBa, boolean aAllowAlpha, boolean aGlow, boolean aEnableAO, boolean aIndorseAO) {
        mIcon = aIcon;
    }

    @Override public void addQuads(GT6QuadBuilder aBuilder, byte aSide) {
        aBuilder.face(aSide, mIcon.getIcon());
    }
}
