package com.dortano.feature.bootstrap.worker

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.WorkManager
import app.work2.DelayedOneTimeWork
import app.work2.DelayedWorkHandler
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Fetching bootstrap resources is one-time work that waits for a connected network before running.
 */
@Instrumented
class FetchBootstrapResourcesWorkScheduler(
    private val workManager: WorkManager,
    delayedWorkHandler: DelayedWorkHandler,
) : DelayedOneTimeWork<FetchBootstrapResourcesWorker>(
    listenableWorker = FetchBootstrapResourcesWorker::class.java,
    uniqueWorkName = "FetchBootstrapResourcesWorker",
    delayedWorkHandler = delayedWorkHandler,
    constraints = Constraints(requiredNetworkType = NetworkType.CONNECTED),
),
    BootstrapSchedulable {

    /**
     * Each call enqueues a fresh builder from the base class; how repeats collapse depends on the
     * unique name given there.
     */
    override fun schedule() {
        enqueue(createBuilder())
    }

    override fun getWorkManager(): WorkManager {
        return workManager
    }
}
