// Stand-in for GT6's IIconContainer: names the sprite of a GT texture.
package gregapi.render;

import net.minecraft.resources.Identifier;

public interface IIconContainer {
    Identifier getIcon();
}
