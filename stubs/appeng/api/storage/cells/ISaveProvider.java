// Stand-in for AE2's ISaveProvider: the host told when a cell's contents changed.
package appeng.api.storage.cells;

public interface ISaveProvider {
    void saveChanges();
}
