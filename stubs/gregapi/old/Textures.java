// Stand-in for GT6's Textures: the block icon holders.
package gregapi.old;

import gregapi.render.IIconContainer;

import net.minecraft.resources.Identifier;

public class Textures {
    public static class BlockIcons {
        public static class CustomIcon implements IIconContainer {
            private final Identifier mIcon;

            public CustomIcon(String aIconName) {
                mIcon = Identifier.parse(aIconName);
            }

            @Override public Identifier getIcon() {
                return mIcon;
            }
        }
    }
}
