/*
 * Provides a singleton dispatcher that owns no threads. dispatch sends every block to the default
 * dispatcher's scheduler with taskContext true, and dispatchYield does the same while also setting
 * fair.
 */
package dispatch;

import coroutines.DispatcherUtils;
import coroutines.context.CoroutineContext;
import coroutines.core.CoroutineDispatcher;

final class IoDispatcher extends CoroutineDispatcher {

    public static final IoDispatcher instance = new IoDispatcher();

    private IoDispatcher() {
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        DefaultDispatcher.instance.dispatchTask(block, true, false);
    }

    @Override
    public void dispatchYield(CoroutineContext context, Runnable block) {
        DefaultDispatcher.instance.dispatchTask(block, true, true);
    }


    @Override
    public CoroutineDispatcher limitedParallelism(int parallelism, String name) {
        DispatcherUtils.checkParallelism(parallelism);
        // no limit is needed at or above the max pool size
        if (parallelism >= SchedulerConfig.MAX_POOL_SIZE) return DispatcherUtils.withName(this, name);
        return super.limitedParallelism(parallelism, name);
    }

    @Override
    public String toString() {
        return "Dispatchers.IO";
    }
}
