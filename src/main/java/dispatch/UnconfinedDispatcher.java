/*
 * Subclass of TaskQueue that only passes false to its constructor.
 */
package dispatch;

import coroutines.TaskQueue;

public final class UnconfinedDispatcher extends TaskQueue {
    public UnconfinedDispatcher() {
        super(false);
    }
}
