/*
 * Alters scaffold collision so that, when the SCAFFOLD_COLLISION setting is on and the visual data
 * is 1 or 2, the full-height corner posts on the facing side add no collision box. Every other box
 * call passes through unchanged to scaffold.box with the same arguments.
 */
package com.renlarix.gtqualityneo.mixin;

import com.renlarix.gtqualityneo.GTQualityNeo;

import gregtech.tileentity.tools.MultiTileEntityScaffold;

import java.util.List;

import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = MultiTileEntityScaffold.class, remap = false)
public abstract class ScaffoldCollisionMixin {

    @Redirect(
            method = "addCollisionBoxesToList2",
            at = @At(
                    value = "INVOKE",
                    target = "Lgregtech/tileentity/tools/MultiTileEntityScaffold;box(Lnet/minecraft/world/phys/AABB;Ljava/util/List;DDDDDD)Z",
                    remap = false
            ),
            remap = false
    )
    private boolean gtquality$addCollisionBox(
            MultiTileEntityScaffold scaffold,
            AABB queryBox,
            List<AABB> boxes,
            double minX,
            double minY,
            double minZ,
            double maxX,
            double maxY,
            double maxZ
    ) {
        // With the setting off, every box is added exactly as the original code would add it.
        if (!GTQualityNeo.SCAFFOLD_COLLISION.get()) return scaffold.box(queryBox, boxes, minX, minY, minZ, maxX, maxY, maxZ);

        byte visual = scaffold.getVisualData();

        if (visual == 1 || visual == 2) {
            // A box lies on an X edge when it spans exactly the first or last sixteenth (0.0625)
            // of the block; Z is tested the same way.
            boolean edgeX = (minX == 0.0 && maxX == 0.0625) || (minX == 0.9375 && maxX == 1.0);
            boolean edgeZ = (minZ == 0.0 && maxZ == 0.0625) || (minZ == 0.9375 && maxZ == 1.0);
            // A post is full height (0 to 1), one sixteenth wide and deep, and sits in a corner.
            // For example, 0,0,0 to 0.0625,1,0.0625 passes every test.
            boolean post = minY == 0.0 && maxY == 1.0 && maxX - minX == 0.0625 && maxZ - minZ == 0.0625 && edgeX && edgeZ;

            if (post) {
                // The corner post on the side the scaffold faces gets no collision box
                boolean openingPost = switch (scaffold.getFacing()) {
                    // Each facing matches the pair of posts along one side. Facing 2 matches the
                    // posts with minZ 0.0, at X 0.0 and at X 0.9375; facing values other than 2 to
                    // 5 keep every post.
                    case 2 -> minZ == 0.0;
                    case 3 -> minZ == 0.9375;
                    case 4 -> minX == 0.0;
                    case 5 -> minX == 0.9375;
                    default -> false;
                };

                // The box call is skipped, so no collision box is added for this post.
                if (openingPost) return false;
            }
        }

        return scaffold.box(queryBox, boxes, minX, minY, minZ, maxX, maxY, maxZ);
    }
}
