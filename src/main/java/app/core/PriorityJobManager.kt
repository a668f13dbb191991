package app.core

import android.content.Context
import com.birbit.android.jobqueue.JobManager
import com.birbit.android.jobqueue.config.Configuration

class PriorityJobManager {

    companion object {
        private var instance: PriorityJobManager? = null

        /**
         * Lazily creates the shared instance on first call.
         */
        fun getInstance(): PriorityJobManager {
            if (instance == null) instance = PriorityJobManager()
            return instance as PriorityJobManager
        }

        private fun buildJobManager(context: Context): JobManager {
            val configuration = Configuration.Builder(context).build()
            return JobManager(configuration)
        }
    }

    private var jobManager: JobManager? = null

    /**
     * The first call builds the JobManager with default configuration; later calls get that same
     * one, so every job runs on, and is cancelled from, one queue.
     */
    fun getJobManager(context: Context): JobManager {
        return jobManager ?: buildJobManager(context.applicationContext).also { jobManager = it }
    }
}
