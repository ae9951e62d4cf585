/*
 * Schedules one clock sync through WorkManager. Each enqueue call builds a one-time
 * SyncClockWorker request that waits for a connected network and retries with exponential backoff.
 */
package com.dortano.core.time.worker

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

internal class WorkManagerSyncClockScheduler(
    private val workManager: WorkManager,
) : SyncClockScheduler {

    override fun enqueue() {
        val constraints = Constraints(
            requiredNetworkType = NetworkType.CONNECTED,
        )

        // Retries requested by the worker start 10 s apart and double on each attempt, for example
        // 10 s, 20 s, then 40 s.
        val request = OneTimeWorkRequestBuilder<SyncClockWorker>()
            .setConstraints(constraints)
            .setBackoffCriteria(
                BackoffPolicy.EXPONENTIAL,
                10_000L,
                TimeUnit.MILLISECONDS,
            )
            .build()

        // KEEP drops this request while work under the same name is still enqueued or running, so
        // repeated calls do not stack syncs.
        workManager.enqueueUniqueWork(
            UNIQUE_WORK_NAME,
            ExistingWorkPolicy.KEEP,
            request,
        )
    }

    companion object {
        private const val UNIQUE_WORK_NAME = "SyncClockWork"
    }
}
