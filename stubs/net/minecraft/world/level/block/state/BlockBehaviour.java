// Stand-in for Minecraft's BlockBehaviour: the block settings shared by all states of a block.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
    protected final float destroyTime;
    protected final MapColor mapColor;

    protected BlockBehaviour(Properties properties) {
        destroyTime = properties.destroyTime;
        mapColor = properties.mapColor;
    }

    public static class Properties {
        private float destroyTime;
        private MapColor mapColor = MapColor.NONE;

        public static Properties of() { return new Properties(); }

        /**
         * Sets only the destroy time; Minecraft's strength(float) also sets explosion resistance
         * to the same value.
         */
        public Properties strength(float destroyTime) {
            this.destroyTime = destroyTime;
            return this;
        }

        public Properties mapColor(MapColor mapColor) {
            this.mapColor = mapColor;
            return this;
        }
    }
}
