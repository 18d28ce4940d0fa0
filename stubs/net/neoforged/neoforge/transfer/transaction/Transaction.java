// Stand-in for NeoForge's Transaction: changes made inside it are undone on close unless committed.
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.List;

public final class Transaction implements AutoCloseable {
    private final List<Runnable> undo = new ArrayList<>();

    public static Transaction openRoot() {
        return new Transaction();
    }

    /** Records how to undo a change made inside this transaction. */
    public void onRollback(Runnable action) {
        undo.add(action);
    }

    public void commit() {
        // Clears the undo list without closing; NeoForge's commit also closes the transaction.
        undo.clear();
    }

    @Override
    public void close() {
        for (int i = undo.size() - 1; i >= 0; i--) undo.get(i).run();
        undo.clear();
    }
}
