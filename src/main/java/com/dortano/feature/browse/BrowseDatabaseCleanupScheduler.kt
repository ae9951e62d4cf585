package com.dortano.feature.browse

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.newrelic.agent.android.instrumentation.Instrumented
import configs.Configs
import java.time.Duration

/**
 * Scheduler that sets up [BrowseDatabaseCleanupWorker] as a periodic work request triggered
 * at an interval in minutes taken from the configs.
 */

@Instrumented
class BrowseDatabaseCleanupScheduler(
    private val workManager: nm0.a_2<WorkManager>,
    private val configs: Configs,
) : BrowseCleanupSchedulable {

    override fun schedule() {
        // The interval is read from configs on each call, so rescheduling picks up a changed
        // value.
        val interval = configs.get().browseDatabaseCleanup.intervalInMinutes()
        // UPDATE keeps the existing unique work but applies the new request, so a changed interval
        // takes effect without duplicating the job. WorkManager clamps periods under 15 minutes up
        // to 15, so a config value of 5 still runs every 15 minutes.
        workManager.get().enqueueUniquePeriodicWork(
            WORKER_TAG,
            ExistingPeriodicWorkPolicy.UPDATE,
            PeriodicWorkRequestBuilder<BrowseDatabaseCleanupWorker>(
                Duration.ofMinutes(interval.toLong()),
            ).build(),
        )
    }

    private companion object {
        const val WORKER_TAG = "BrowseDatabaseCleanupWorker"
    }
}
