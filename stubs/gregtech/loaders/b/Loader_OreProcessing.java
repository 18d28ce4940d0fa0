// Stand-in for GT6's Loader_OreProcessing: GT's material items (one item per prefix and material, in the ore dictionary), the liquids, the fluid display item and the stone ore block.
package gregtech.loaders.b;

import gregapi.block.prefixblock.PrefixBlock;
import gregapi.block.prefixblock.PrefixBlockItem;
import gregapi.data.CS;
import gregapi.data.IL;
import gregapi.data.MD;
import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.fluid.FluidGT;
import gregapi.item.ItemFluidDisplay;
import gregapi.oredict.OreDictManager;
import gregapi.oredict.OreDictMaterial;
import gregapi.oredict.OreDictMaterialStack;
import gregapi.oredict.OreDictPrefix;
import gregapi.util.ST;

import java.util.List;
import java.util.Locale;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class Loader_OreProcessing implements Runnable {
    /** GT registers this content once, at the first world that loads. */
    private static boolean sLoaded;

    @Override
    public void run() {
        if (sLoaded) return;
        sLoaded = true;
        IL.Display_Fluid.set(new ItemStack(Registry.register(BuiltInRegistries.ITEM, id("display.fluid"), new ItemFluidDisplay(new Item.Properties()))));
        // Display items are told apart by their data too; the viewers list the fluids instead.
        ST.NBT_IDENTITY.add(IL.Display_Fluid.get(1).getItem());
        ST.hide(IL.Display_Fluid.get(1));
        PrefixBlock tOres = Registry.register(BuiltInRegistries.BLOCK, id("gt.meta.ore.normal.stone"), new PrefixBlock(BlockBehaviour.Properties.of(), "gt.meta.ore.normal.stone", OP.ore));
        Registry.register(BuiltInRegistries.ITEM, id("gt.meta.ore.normal.stone"), new PrefixBlockItem(tOres, new Item.Properties()));
        for (OreDictMaterial tMaterial : List.of(MT.Aluminium, MT.Titanium, MT.OREMATS.Magnetite, MT.OREMATS.BasalticMineralSand, MT.Thaumium)) {
            for (OreDictPrefix tPrefix : OreDictPrefix.VALUES) item(tPrefix, tMaterial);
        }
        // The plates and foils the scanners are made of.
        for (OreDictMaterial tMaterial : List.of(MT.SteelGalvanized, MT.TungstenSteel, MT.Plastic)) {
            item(OP.plate, tMaterial);
            item(OP.foil, tMaterial);
        }
        for (OreDictMaterial tMaterial : List.of(MT.Water, MT.Aluminium, MT.Titanium, MT.Thaumium)) {
            tMaterial.mLiquid = Registry.register(BuiltInRegistries.FLUID, id(tMaterial.mNameInternal), new FluidGT.Source(new FluidGT(tMaterial.fRGBa[1])));
            OreDictMaterial.FLUID_MAP.put(BuiltInRegistries.FLUID.getKey(tMaterial.mLiquid).getPath(), new OreDictMaterialStack(tMaterial, CS.U));
        }
    }

    /** A material item, in the ore dictionary under its prefix and material. */
    private static void item(OreDictPrefix aPrefix, OreDictMaterial aMaterial) {
        Component tName = Component.literal(aPrefix.mNameLocal.formatted(aMaterial.mNameLocal));
        Item tItem = Registry.register(BuiltInRegistries.ITEM, id(aPrefix.mNameInternal + "." + aMaterial.mNameInternal), new Item(new Item.Properties()) {
            @Override
            public Component getName(ItemStack aStack) {
                return tName;
            }
        });
        OreDictManager.INSTANCE.registerOre(aPrefix.mNameInternal + aMaterial.mNameInternal, new ItemStack(tItem));
    }

    private static Identifier id(String aName) {
        return Identifier.fromNamespaceAndPath(MD.GT.mID, aName.toLowerCase(Locale.ROOT));
    }
}
