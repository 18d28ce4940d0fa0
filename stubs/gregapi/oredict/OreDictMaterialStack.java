// Stand-in for GT6's OreDictMaterialStack: a material with an amount.
package gregapi.oredict;

public class OreDictMaterialStack {
    public final OreDictMaterial mMaterial;
    public final long mAmount;

    public OreDictMaterialStack(OreDictMaterial aMaterial, long aAmount) {
        mMaterial = aMaterial;
        mAmount = aAmount;
    }
}
