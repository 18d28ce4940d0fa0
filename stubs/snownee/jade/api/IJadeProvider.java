// Stand-in for Jade's IJadeProvider: a provider named by its UID.
package snownee.jade.api;

import net.minecraft.resources.Identifier;

public interface IJadeProvider {
    Identifier getUid();
}
