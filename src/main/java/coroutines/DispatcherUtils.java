/*
 * Dispatcher helpers: one names a dispatcher by wrapping it, and one validates a parallelism
 * level.
 */
package coroutines;

import core.Dispatcher;

public abstract class DispatcherUtils {
    public static final Dispatcher withName(Dispatcher dispatcher, String name) {
        // A null name returns the dispatcher itself, unwrapped.
        return name != null ? new NamedDispatcher(dispatcher, name) : dispatcher;
    }

    public static final void checkParallelism(int i) {
        // Zero and negative levels throw IllegalArgumentException; one and above pass.
        if (i < 1) {
            throw new IllegalArgumentException(("Expected positive parallelism level, but got " + i).toString());
        }
    }
}
