// Stand-in for GT6's ITexture: something drawn on a block face.
package gregapi.render;

public interface ITexture {
    void addQuads(GT6QuadBuilder aBuilder, byte aSide);
}
