// Stand-in for REI's TransferHandlerRegistry: the transfer handlers, iterated highest priority first.
package me.shedaniel.rei.api.client.registry.transfer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class TransferHandlerRegistry implements Iterable<TransferHandler> {
    private static final TransferHandlerRegistry INSTANCE = new TransferHandlerRegistry();
    private final List<TransferHandler> handlers = new ArrayList<>();

    public static TransferHandlerRegistry getInstance() {
        return INSTANCE;
    }

    public void register(TransferHandler handler) {
        handlers.add(handler);
    }

    @Override
    public Iterator<TransferHandler> iterator() {
        return handlers.stream().sorted(Comparator.comparingDouble(TransferHandler::getPriority).reversed()).iterator();
    }
}
