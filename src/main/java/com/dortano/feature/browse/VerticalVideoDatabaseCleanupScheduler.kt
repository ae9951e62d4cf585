/*
 * Schedules a recurring WorkManager job that runs VerticalVideoDatabaseCleanupWorker at an
 * interval read from configuration. WorkManager and the configs are both obtained through get()
 * only when scheduleCleanup is called.
 */
package com.dortano.feature.browse

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.newrelic.agent.android.instrumentation.Instrumented
import provider.ConfigsProvider
import java.time.Duration

@Instrumented
class VerticalVideoDatabaseCleanupScheduler(
    private val workManager: nm0.a_2<WorkManager>,
    private val configs: ConfigsProvider,
) : DatabaseCleanupScheduler {

    override fun scheduleCleanup() {
        // The interval is read on every call, so a changed config takes effect the next time this
        // runs. WorkManager enforces a minimum periodic interval of 15 minutes, so smaller values
        // are raised to that.
        val intervalMinutes = configs.get().cleanupConfig().intervalMinutes()
        // The fixed unique name combined with the UPDATE policy means repeated calls keep a single
        // periodic job and update its interval rather than enqueue duplicates.
        workManager.get().enqueueUniquePeriodicWork(
            "VerticalVideoDatabaseCleanupWorker",
            ExistingPeriodicWorkPolicy.UPDATE,
            PeriodicWorkRequestBuilder<VerticalVideoDatabaseCleanupWorker>(
                Duration.ofMinutes(intervalMinutes),
            ).build(),
        )
    }
}
