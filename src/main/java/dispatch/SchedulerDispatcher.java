/*
 * Base for dispatchers that each own one CoroutineScheduler, built in the constructor from the
 * pool sizes, idle time and name. That scheduler is exposed as the Executor and is the target of
 * dispatch, dispatchYield and dispatchTask.
 */
package dispatch;

import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;

import coroutines.context.CoroutineContext;
import coroutines.core.ExecutorDispatcher;

public abstract class SchedulerDispatcher extends ExecutorDispatcher {
    private final int corePoolSize;
    private final int maxPoolSize;
    private final long idleNanos;
    private final String schedulerName;

    private CoroutineScheduler scheduler;

    public SchedulerDispatcher(int corePoolSize, int maxPoolSize, long idleNanos, String schedulerName) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.idleNanos = idleNanos;
        this.schedulerName = schedulerName;
        // This line runs last in the constructor because createScheduler reads the four fields
        // assigned above. Moving it earlier would build the scheduler from zero sizes and a null
        // name.
        scheduler = createScheduler();
    }

    private final CoroutineScheduler createScheduler() {
        return new CoroutineScheduler(corePoolSize, maxPoolSize, idleNanos, schedulerName);
    }

    @NotNull
    @Override
    public Executor getExecutor() {
        return scheduler;
    }

    /**
     * Unlike dispatch, this lets the caller choose both taskContext and fair, which is how
     * IoDispatcher routes its work here.
     */
    public final void dispatchTask(@NotNull Runnable block, boolean taskContext, boolean fair) {
        scheduler.dispatch(block, taskContext, fair);
    }

    @Override
    public void dispatch(@NotNull CoroutineContext context, @NotNull Runnable block) {
        // mask 6: taskContext and fair take their default values
        CoroutineScheduler.dispatch$default(scheduler, block, false, false, 6, null);
    }

    @Override
    public void dispatchYield(@NotNull CoroutineContext context, @NotNull Runnable block) {
        // mask 2: taskContext takes its default value, fair is set
        CoroutineScheduler.dispatch$default(scheduler, block, false, true, 2, null);
    }
}
