// Stand-in for Minecraft's MapColor: the colour a block shows on maps.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor NONE = new MapColor(0, 0);
    public static final MapColor FIRE = new MapColor(4, 0xFF0000);
    public static final MapColor STONE = new MapColor(11, 0x707070);
    public static final MapColor WATER = new MapColor(12, 0x4040FF);
    public static final MapColor COLOR_RED = new MapColor(28, 0x993333);
    public final int id;
    public final int col;

    /**
     * Unlike the game's private one, fills no id table.
     */
    public MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }
}
