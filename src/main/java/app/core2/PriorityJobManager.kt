package app.core2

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

    /**
     * Each call builds a fresh JobManager with default configuration; nothing is cached here or in
     * the singleton.
     */
    fun getJobManager(context: Context): JobManager {
        return buildJobManager(context)
    }
}
