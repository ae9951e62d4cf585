package com.dortano.feature.downloads.analytics

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.WorkManager
import com.newrelic.agent.android.instrumentation.Instrumented
import app.work2.DelayedOneTimeWork
import app.work2.DelayedWorkHandler

@Instrumented
class DownloadsTrackerDispatcherWorkScheduler(
    private val workManager: WorkManager,
    delayedWorkHandler: DelayedWorkHandler
) : DelayedOneTimeWork<DownloadsTrackerDispatcherWorker>(
    DownloadsTrackerDispatcherWorker::class.java,
    uniqueWorkName = "DownloadsTrackerDispatcherWorker",
    delayedWorkHandler = delayedWorkHandler,
), DownloadsTrackerDispatcher {
    override fun schedule() {
        enqueue(
            createBuilder().setConstraints(
                Constraints(
                    requiredNetworkType = NetworkType.CONNECTED
                )
            ),
        )
    }

    /**
     * Hands the injected WorkManager to the base class that enqueues the work.
     */
    override fun getWorkManager(): WorkManager = workManager
}
