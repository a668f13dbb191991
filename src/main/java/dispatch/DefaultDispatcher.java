/*
 * Provides one shared dispatcher that runs work on a scheduler sized by SchedulerConfig. It
 * refuses to be closed and reports its name as Dispatchers.Default.
 */
package dispatch;

import coroutines.DispatcherUtils;
import coroutines.core.CoroutineDispatcher;

/**
 * Default dispatcher backed by a {@link CoroutineScheduler}.
 */
public final class DefaultDispatcher extends SchedulerDispatcher {

    public static final DefaultDispatcher instance = new DefaultDispatcher();

    private DefaultDispatcher() {
        super(
                SchedulerConfig.CORE_POOL_SIZE,
                SchedulerConfig.MAX_POOL_SIZE,
                SchedulerConfig.IDLE_NANOS,
                SchedulerConfig.SCHEDULER_NAME
        );
    }

    @Override
    public void close() {
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
    }

    @Override
    public CoroutineDispatcher limitedParallelism(int parallelism, String name) {
        DispatcherUtils.checkParallelism(parallelism);
        // parallelism >= core pool size is a no-op, become a "true" Dispatchers.Default
        if (parallelism >= SchedulerConfig.CORE_POOL_SIZE) return DispatcherUtils.withName(this, name);
        return super.limitedParallelism(parallelism, name);
    }

    @Override
    public String toString() {
        return "Dispatchers.Default";
    }
}
