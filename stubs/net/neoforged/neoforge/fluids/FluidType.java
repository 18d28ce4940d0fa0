// Stand-in for NeoForge's FluidType: the shared properties of a fluid, here its name.
package net.neoforged.neoforge.fluids;

import net.minecraft.network.chat.Component;

public class FluidType {
    private final String descriptionId;

    public FluidType(Properties properties) { descriptionId = properties.descriptionId; }
    public Component getDescription() { return Component.translatable(descriptionId); }

    /**
     * Keeps only the description id; NeoForge's Properties carries many more.
     */
    public static final class Properties {
        private String descriptionId;

        public static Properties create() { return new Properties(); }

        public Properties descriptionId(String descriptionId) {
            this.descriptionId = descriptionId;
            return this;
        }
    }
}
