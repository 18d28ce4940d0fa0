// Stand-in for GT6's IL: named item stacks that GT's items fill in when they register.
package gregapi.data;

import net.minecraft.world.item.ItemStack;

public enum IL {
    Battery_Lead_Acid_ULV, Battery_Alkaline_ULV, Battery_NiCd_ULV, Battery_LiCoO2_ULV, Battery_LiMn_ULV,
    Battery_Lead_Acid_Cell_Filled, Battery_Alkaline_Cell_Filled, Battery_NiCd_Cell_Filled, Battery_LiCoO2_Cell_Filled, Battery_LiMn_Cell_Filled,
    Sensor_LV, Sensor_MV, Sensor_HV, Sensor_EV, Sensor_IV, Sensor_LuV, Display_Fluid;

    /** Indexed by voltage tier. */
    public static final IL[] SENSORS = {Sensor_LV, Sensor_LV, Sensor_MV, Sensor_HV, Sensor_EV, Sensor_IV, Sensor_LuV};

    private ItemStack mStack = ItemStack.EMPTY;

    public IL set(ItemStack aStack) {
        mStack = aStack.copy();
        return this;
    }

    public ItemStack get(long aAmount) {
        return mStack.copyWithCount((int) aAmount);
    }
}
