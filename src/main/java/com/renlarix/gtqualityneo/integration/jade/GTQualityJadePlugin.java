/*
 * Attaches a block data provider to GT multiblock part tile entities and a tooltip component to
 * every GT multi-tile block. The component is therefore offered for all such blocks, while data is
 * provided only for parts.
 */
package com.renlarix.gtqualityneo.integration.jade;

import gregapi.block.multitileentity.MultiTileEntityBlock;
import gregapi.tileentity.multiblocks.MultiTileEntityMultiBlockPart;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

/** Jade finds this by its annotation: port lines for GT multiblock parts. */
@WailaPlugin
public final class GTQualityJadePlugin implements IWailaPlugin {
    @Override
    public void register(IWailaCommonRegistration registration) {
        registration.registerBlockDataProvider(GT6PartPortsProvider.INSTANCE, MultiTileEntityMultiBlockPart.class);
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        registration.registerBlockComponent(GT6PartPortsComponentProvider.INSTANCE, MultiTileEntityBlock.class);
    }
}
