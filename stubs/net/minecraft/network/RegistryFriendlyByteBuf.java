// Stand-in for Minecraft's RegistryFriendlyByteBuf: the byte buffer that play payloads are encoded into.
package net.minecraft.network;

/**
 * Unlike Minecraft's, this buffer carries no registry access.
 */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
