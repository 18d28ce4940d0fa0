/*
 * Runs on the server and, for a GT6 multiblock part, writes its port layout into a nested tag
 * under DATA for the client tooltip to read. Other block entities add no tag, so the tooltip side
 * skips them.
 */
package com.renlarix.gtqualityneo.integration.jade;

import gregapi.tileentity.multiblocks.MultiTileEntityMultiBlockPart;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IServerDataProvider;

public enum GT6PartPortsProvider implements IServerDataProvider<BlockAccessor> {
    INSTANCE;

    /**
     * The component provider reads this same key.
     */
    static final String DATA = "gtqualityneo.part_ports";
    /**
     * Both providers return this UID, which ties the server data to its tooltip.
     */
    static final Identifier UID = Identifier.fromNamespaceAndPath("gtqualityneo", "part_ports");

    @Override
    public Identifier getUid() {
        return UID;
    }

    @Override
    public void appendServerData(CompoundTag data, BlockAccessor accessor) {
        if (accessor.getBlockEntity() instanceof MultiTileEntityMultiBlockPart part) {
            // A new tag is filled by PartPorts.write and then attached whole under DATA.
            CompoundTag ports = new CompoundTag();
            PartPorts.write(part, ports);
            data.put(DATA, ports);
        }
    }
}
