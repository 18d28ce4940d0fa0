// Stand-in for FML's ParallelDispatchEvent: a lifecycle event that queues main-thread work the loader runs after posting.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class ParallelDispatchEvent extends Event implements IModBusEvent {
    private final List<Runnable> work = new ArrayList<>();

    /**
     * Returns nothing, unlike FML's, which returns a CompletableFuture of the task.
     */
    public void enqueueWork(Runnable task) {
        work.add(task);
    }

    /** Runs the queued work in order; the loader calls this after posting. */
    public void runQueuedWork() {
        work.forEach(Runnable::run);
        work.clear();
    }
}
