/*
 * Enqueues the failed-bookmark sync worker as one-time unique work. The work runs only while a
 * network connection is available and backs off exponentially between retries.
 */
package com.dortano.feature.bookmarks.worker

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.newrelic.agent.android.instrumentation.Instrumented
import java.util.concurrent.TimeUnit

@Instrumented
internal class UnsyncedBookmarksWorkerSchedulerImpl(
    private val workManagerProvider: rn0.a<WorkManager>
) : UnsyncedBookmarksWorkerScheduler {

    override fun schedule() {
        // With EXPONENTIAL backoff and a 10 000 ms base, retry delays grow as roughly 10 s, 20 s,
        // 40 s and so on.
        val workerRequest = OneTimeWorkRequest.Builder(UnsyncedBookmarksWorker::class.java)
            .setConstraints(Constraints(NetworkType.CONNECTED))
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10_000L, TimeUnit.MILLISECONDS)
            .build()

        // KEEP discards this request while work of the same name is still pending or running, so
        // repeated calls do not queue a second worker.
        workManagerProvider.get().enqueueUniqueWork(
            UNIQUE_WORK_NAME,
            ExistingWorkPolicy.KEEP,
            workerRequest
        )
    }

    companion object {
        private const val UNIQUE_WORK_NAME = "UnsyncedBookmarksWorker"
    }
}
