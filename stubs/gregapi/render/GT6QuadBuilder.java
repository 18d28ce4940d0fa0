// Stand-in for GT6's GT6QuadBuilder: collects the quads of a block model in block space.
package gregapi.render;

import gregapi.data.CS;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public class GT6QuadBuilder {
    private final List<BakedQuad> mQuads = new ArrayList<>();

    /** Adds the full face of the unit cube on that side. */
    public void face(byte aSide, Identifier aSprite) {
        int tAxis = CS.OFFX[aSide] != 0 ? 0 : CS.OFFY[aSide] != 0 ? 1 : 2;
        float tLevel = CS.OFFX[aSide] + CS.OFFY[aSide] + CS.OFFZ[aSide] > 0 ? 1 : 0;
        Vector3fc[] tCorners = new Vector3fc[4];
        for (int i = 0; i < 4; i++) {
            float[] v = new float[3];
            v[tAxis] = tLevel;
            v[(tAxis + 1) % 3] = i == 1 || i == 2 ? 1 : 0;
            v[(tAxis + 2) % 3] = i >= 2 ? 1 : 0;
            tCorners[i] = new Vector3f(v[0], v[1], v[2]);
        }
        mQuads.add(new BakedQuad(tCorners, Direction.values()[aSide], aSprite, -1));
    }

    public List<BakedQuad> quads() {
        return mQuads;
    }
}
