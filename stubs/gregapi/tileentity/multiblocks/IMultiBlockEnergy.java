// Stand-in for GT6's IMultiBlockEnergy: a controller that takes or gives energy through its parts.
package gregapi.tileentity.multiblocks;

import gregapi.code.TagData;

import java.util.Collection;

public interface IMultiBlockEnergy {
    Collection<TagData> getEnergyTypes(MultiTileEntityMultiBlockPart aPart, byte aSide);
    boolean isEnergyAcceptingFrom(MultiTileEntityMultiBlockPart aPart, TagData aEnergyType, byte aSide, boolean aTheoretical);
    boolean isEnergyEmittingTo(MultiTileEntityMultiBlockPart aPart, TagData aEnergyType, byte aSide, boolean aTheoretical);
}
