/*
 * Wraps a Runnable as a SchedulerTask, keeping its submission time and task mode for the scheduler
 * and running the block directly when executed.
 */
package dispatch;

import coroutines.core.DebugStrings;

final class DispatchedTask extends SchedulerTask {
    public final Runnable block;

    public DispatchedTask(
            Runnable block,
            long submissionTime,
            boolean taskContext
    ) {
        super(submissionTime, taskContext);
        this.block = block;
    }

    @Override
    public void run() {
        block.run();
    }

    @Override
    public String toString() {
        // The debug string shows the block's class, its hex identity, the submission time and the
        // mode name.
        return "Task[" +
                DebugStrings.classSimpleName(block) +
                "@" + DebugStrings.hexAddress(block) +
                ", " + submissionTime +
                ", " + SchedulerConfig.taskModeName(taskContext) +
                "]";
    }
}
