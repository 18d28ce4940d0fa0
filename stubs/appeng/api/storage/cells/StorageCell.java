// Stand-in for AE2's StorageCell (with the MEStorage members): an inventory stored in a cell stack.
package appeng.api.storage.cells;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;

import net.minecraft.network.chat.Component;

public interface StorageCell {
    long insert(AEKey what, long amount, Actionable mode, IActionSource source);

    long extract(AEKey what, long amount, Actionable mode, IActionSource source);

    void getAvailableStacks(KeyCounter out);

    boolean isPreferredStorageFor(AEKey what, IActionSource source);

    CellState getStatus();

    double getIdleDrain();

    boolean canFitInsideCell();

    Component getDescription();

    void persist();
}
