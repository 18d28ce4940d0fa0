// Stand-in for GT6's MT: the materials.
package gregapi.data;

import gregapi.oredict.OreDictMaterial;
import gregapi.oredict.OreDictMaterialStack;

/**
 * Only fifteen materials and three ore-only materials are made here, each with a fixed ID, names
 * and colour, while GT6's MT defines several hundred materials.
 */
public final class MT {
    private MT() {}

    public static final OreDictMaterial
            Stone = OreDictMaterial.createMaterial(1, "Stone", "Stone", 0xCDCDCD),
            Glass = OreDictMaterial.createMaterial(2, "Glass", "Glass", 0xFAFAFA),
            Aluminium = OreDictMaterial.createMaterial(3, "Aluminium", "Aluminium", 0x80C8F0),
            Titanium = OreDictMaterial.createMaterial(4, "Titanium", "Titanium", 0xDCA0F0),
            SteelGalvanized = OreDictMaterial.createMaterial(5, "SteelGalvanized", "Galvanized Steel", 0xDCDCDC),
            TungstenSteel = OreDictMaterial.createMaterial(6, "TungstenSteel", "Tungstensteel", 0x6464A0),
            Plastic = OreDictMaterial.createMaterial(7, "Plastic", "Polyethylene", 0xC8C8C8),
            ClayBrown = OreDictMaterial.createMaterial(8, "ClayBrown", "Brown Clay", 0xC89664),
            ClayRed = OreDictMaterial.createMaterial(9, "ClayRed", "Red Clay", 0xC86464),
            Peat = OreDictMaterial.createMaterial(10, "Peat", "Peat", 0x503C28),
            Bentonite = OreDictMaterial.createMaterial(11, "Bentonite", "Bentonite", 0xF5D7D2),
            Palygorskite = OreDictMaterial.createMaterial(12, "Palygorskite", "Palygorskite", 0xC8C8B4),
            Kaolinite = OreDictMaterial.createMaterial(13, "Kaolinite", "Kaolinite", 0xF5EBEB),
            Water = OreDictMaterial.createMaterial(14, "Water", "Water", 0x0000FF),
            Thaumium = OreDictMaterial.createMaterial(15, "Thaumium", "Thaumium", 0x9664C8);

    static {
        // A material of another mod stays hidden while that mod is missing.
        Thaumium.mHidden = true;
        Thaumium.mOriginalMod = MD.TC;
    }

    /** Materials that only occur as ores. */
    public static final class OREMATS {
        public static final OreDictMaterial
                Magnetite = OreDictMaterial.createMaterial(101, "Magnetite", "Magnetite", 0x1E1E1E),
                BasalticMineralSand = OreDictMaterial.createMaterial(102, "BasalticMineralSand", "Basaltic Mineral Sand", 0x283228),
                GraniticMineralSand = OreDictMaterial.createMaterial(103, "GraniticMineralSand", "Granitic Mineral Sand", 0x283C3C);

        static {
            Magnetite.mTargetedCrushing.add(new OreDictMaterialStack(Titanium, 1));
            // The mineral sands are kinds of magnetite.
            Magnetite.mToThis.add(BasalticMineralSand);
            Magnetite.mToThis.add(GraniticMineralSand);
        }
    }
}
