// Stand-in for GT6's PrefixBlockOreMap: per-chunk attachment of packed position -> ore material id.
package gregapi.block.prefixblock;

import it.unimi.dsi.fastutil.ints.Int2ShortOpenHashMap;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.attachment.AttachmentType;

public class PrefixBlockOreMap {
    private static final AttachmentType<PrefixBlockOreMap> ORE_MAP = AttachmentType.builder(PrefixBlockOreMap::new).build();
    public static final Supplier<AttachmentType<PrefixBlockOreMap>> TYPE = () -> ORE_MAP;

    /** Key: x | z << 4 | (y + 2048) << 8, value: material id. */
    private final Int2ShortOpenHashMap mMap = new Int2ShortOpenHashMap();

    public void put(BlockPos aPos, short aMaterialID) {
        mMap.put((aPos.getX() & 15) | (aPos.getZ() & 15) << 4 | (aPos.getY() + 2048) << 8, aMaterialID);
    }

    public boolean isEmpty() {
        return mMap.isEmpty();
    }

    public int size() {
        return mMap.size();
    }
}
