// Stand-in for Minecraft's CollisionContext: who a shape is asked for.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    CollisionContext EMPTY = new EntityCollisionContext(null);

    static CollisionContext empty() { return EMPTY; }
    static CollisionContext of(Entity entity) { return new EntityCollisionContext(entity); }
}
