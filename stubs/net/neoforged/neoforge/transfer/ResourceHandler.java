// Stand-in for NeoForge's ResourceHandler: indexed slots of a resource that can be inserted and extracted in a transaction.
package net.neoforged.neoforge.transfer;

import net.neoforged.neoforge.transfer.transaction.Transaction;

public interface ResourceHandler<T> {
    int size();

    T getResource(int index);

    int getAmountAsInt(int index);

    int insert(T resource, int amount, Transaction transaction);

    int extract(int index, T resource, int amount, Transaction transaction);
}
