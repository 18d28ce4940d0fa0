/*
 * Maps blocks, block entities and ore-map material ids to a Resource: a key prefixed m:, f: or b:
 * for a material, fluid or tagged block, plus an opaque ARGB colour. The fixed ScanMode chooses
 * which kinds are accepted. Block states, material ids and prefix blocks each have a per-instance
 * cache, so repeated lookups during a scan skip the registry and ore-dictionary queries. Ore-map
 * cells go through resolveOre, block entities through acceptsEntity and then resolveEntity, and
 * plain block states through resolveBlock.
 */
package com.renlarix.gtqualityneo.scanner;

import gregapi.block.IBlockExtendedMetaData;
import gregapi.block.fluid.BlockFluidBaseGT;
import gregapi.block.prefixblock.PrefixBlock;
import gregapi.data.CS;
import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.data.TD;
import gregapi.oredict.OreDictItemData;
import gregapi.oredict.OreDictMaterial;
import gregapi.util.OM;
import gregapi.util.ST;
import gregapi.util.UT;

import gregtech.blocks.BlockDiggable;
import gregtech.blocks.BlockSands;
import gregtech.blocks.stone.BlockCrystalOres;
import gregtech.blocks.stone.BlockRockOres;
import gregtech.blocks.stone.BlockVanillaOresA;
import gregtech.tileentity.misc.MultiTileEntityFluidSpring;
import gregtech.tileentity.placeables.MultiTileEntityRock;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

/** Resolves blocks and entities to stable keys plus display ARGB colours. */
public final class ResourceResolver {
    public record Resource(String key, int colour) {}

    private final ScanMode mode;
    /**
     * Values are Optional because HashMap.computeIfAbsent stores nothing when its function returns
     * null; wrapping a miss as empty means misses are cached too.
     */
    private final Map<BlockState, Optional<Resource>> cache = new HashMap<>();
    private final Map<Integer, Optional<Resource>> materials = new HashMap<>();
    private final Map<PrefixBlock, Boolean> prefixes = new HashMap<>();

    public ResourceResolver(ScanMode mode) { this.mode = mode; }

    public boolean mayMatch(BlockState state) { return resolveBlock(state) != null; }

    public Resource resolveOre(BlockState state, short materialId) {
        if (!(state.getBlock() instanceof PrefixBlock prefix)) return null;
        if (!prefixes.computeIfAbsent(prefix, this::acceptsPrefix)) return null;
        // The short is widened with its sign, so a negative id reaches material as a negative int
        // and gives null.
        return materials.computeIfAbsent((int) materialId, id -> Optional.ofNullable(material(id))).orElse(null);
    }

    private boolean acceptsPrefix(PrefixBlock prefix) {
        // LARGE, SMALL and BEDROCK each need their own ore prefix; every other mode rejects all
        // prefix blocks.
        var target = switch (mode) {
            case LARGE -> OP.ore;
            case SMALL -> OP.oreSmall;
            case BEDROCK -> OP.oreBedrock;
            default -> null;
        };
        if (target == null) return false;
        // BEDROCK also accepts prefixes whose internal name contains "bedrock", even when the
        // familiar-prefix set lacks oreBedrock.
        return prefix.mPrefix.mFamiliarPrefixes.contains(target)
                || (mode == ScanMode.BEDROCK && prefix.mNameInternal.contains("bedrock"));
    }

    public boolean acceptsEntity(BlockEntity tile) {
        return (mode == ScanMode.ROCK && tile instanceof MultiTileEntityRock)
                || (mode == ScanMode.FLUID_BEDROCK && tile instanceof MultiTileEntityFluidSpring);
    }

    public Resource resolveEntity(BlockEntity tile) {
        if (mode == ScanMode.FLUID_BEDROCK && tile instanceof MultiTileEntityFluidSpring spring) {
            return spring.mFluid != null && !spring.mFluid.isEmpty() ? fluid(spring.mFluid.getFluid()) : null;
        }
        if (mode == ScanMode.ROCK && tile instanceof MultiTileEntityRock rock) {
            // Tries the rock's own stack, then its default stack, and falls back to the Stone
            // material when neither maps to a usable material.
            Resource result = itemMaterial(rock.getRock(1));
            if (result == null) result = itemMaterial(rock.getDefaultRock(1));
            return result == null ? material(MT.Stone.mID) : result;
        }
        return null;
    }

    private static Resource itemMaterial(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return null;
        OreDictItemData data = OM.anydata_(stack);
        return data != null && data.mMaterial != null && data.mMaterial.mMaterial != null
                ? material(data.mMaterial.mMaterial.mID) : null;
    }

    public Resource resolveBlock(BlockState state) {
        return cache.computeIfAbsent(state, key -> Optional.ofNullable(resolveState(key))).orElse(null);
    }

    private Resource resolveState(BlockState state) {
        // Prefix blocks are left to resolveOre, so a block state never yields an ore-map resource
        // here.
        if (state.isAir() || state.getBlock() instanceof PrefixBlock) return null;
        if (mode == ScanMode.FLUID) {
            FluidState fluidState = state.getFluidState();
            Fluid fluid;
            if (state.getBlock() instanceof BlockFluidBaseGT gt) fluid = gt.getFluid();
            else if (state.getBlock() instanceof LiquidBlock && !fluidState.isEmpty()) fluid = fluidState.getType();
            else return null;
            String name = BuiltInRegistries.FLUID.getKey(fluid).getPath();
            // A registry path counts if it contains any listed fragment anywhere, so a path such
            // as crude_oil matches through "oil".
            if (List.of("water", "lava", "oil", "natural", "honey", "sulfuric", "acid", "poison", "infused", "mana")
                    .stream().anyMatch(name::contains)) return fluid(fluid);
            return null;
        }
        Block block = state.getBlock();
        // From here on only OREDICT and DENSE_AND_NORMAL can match; every other mode, including
        // the ore-map and entity modes, resolves plain blocks to null.
        if (mode != ScanMode.OREDICT && mode != ScanMode.DENSE_AND_NORMAL) return null;
        int flat = CS.Flattened.metaOf(block);
        // Meta comes from the flattened table when that value is non-negative, otherwise from
        // extended metadata, otherwise 0. It then indexes the material tables below.
        int meta = flat >= 0 ? flat : (block instanceof IBlockExtendedMetaData md ? (int) md.getExtendedMetaData(state) : 0);
        if (mode == ScanMode.DENSE_AND_NORMAL) {
            // meta indexes the block class's ORE_MATERIALS array directly, so it must lie within
            // that array's bounds.
            if (block instanceof BlockRockOres) return material(BlockRockOres.ORE_MATERIALS[meta].mID);
            if (block instanceof BlockCrystalOres) return material(BlockCrystalOres.ORE_MATERIALS[meta].mID);
            if (block instanceof BlockVanillaOresA) return material(BlockVanillaOresA.ORE_MATERIALS[meta].mID);
            if (block instanceof BlockDiggable) return switch (meta) {
                case 1 -> material(MT.ClayBrown.mID); case 2 -> material(MT.Peat.mID); case 3 -> material(MT.ClayRed.mID);
                case 4 -> material(MT.Bentonite.mID); case 5 -> material(MT.Palygorskite.mID);
                case 6 -> material(MT.Kaolinite.mID); default -> null;
            };
            if (block instanceof BlockSands) return switch (meta) {
                case 0 -> material(MT.OREMATS.Magnetite.mID); case 1 -> material(MT.OREMATS.BasalticMineralSand.mID);
                case 2 -> material(MT.OREMATS.GraniticMineralSand.mID); default -> null;
            };
            return null;
        }
        if (state.hasBlockEntity()) return null;
        ItemStack stack = ST.make(block, 1L, meta);
        OreDictItemData data = OM.anydata_(stack);
        if (data != null && data.mPrefix != null && data.mPrefix.mNameInternal.startsWith("ore") && data.mMaterial != null)
            return material(data.mMaterial.mMaterial.mID);
        // Blocks without ore-dictionary ore data still match when tagged c:ores or a c:ores/
        // subtag. Their colour comes from the block id's hash: each channel keeps its low 7 bits
        // and is ORed with 0x60, so it lands between 0x60 and 0x7F.
        if (block.builtInRegistryHolder().tags().anyMatch(tag ->
                tag.location().getNamespace().equals("c")
                        && (tag.location().getPath().equals("ores")
                        || tag.location().getPath().startsWith("ores/"))))
            return new Resource("b:" + BuiltInRegistries.BLOCK.getKey(block), 0xFF000000 | (BuiltInRegistries.BLOCK.getKey(block).toString().hashCode() & 0x7F7F7F) | 0x606060);
        return null;
    }

    public static Resource material(int id) {
        // Id 0, negative ids and ids past the end of the material array give null, as do missing
        // and AUTO_MATERIAL entries.
        if (id <= 0 || id >= OreDictMaterial.MATERIAL_ARRAY.length) return null;
        OreDictMaterial material = OreDictMaterial.MATERIAL_ARRAY[id];
        // The top byte is set to 0xFF so the colour is opaque.
        return material == null || material.contains(TD.Properties.AUTO_MATERIAL) ? null : new Resource("m:" + id, 0xFF000000 | UT.Code.getRGBInt(material.fRGBa[0]));
    }

    private static Resource fluid(Fluid fluid) {
        // Flowing variants map to their source fluid, so flowing and still forms share one key.
        if (fluid instanceof FlowingFluid flowing) fluid = flowing.getSource();
        String id = BuiltInRegistries.FLUID.getKey(fluid).toString();
        // The masking matches that for tagged blocks, but the floor is lower, so each channel
        // lands between 0x40 and 0x7F.
        int rgb = 0xFF000000 | (id.hashCode() & 0x7F7F7F) | 0x404040;
        return new Resource("f:" + id, rgb);
    }
}
