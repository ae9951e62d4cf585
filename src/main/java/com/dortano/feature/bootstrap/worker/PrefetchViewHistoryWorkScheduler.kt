package com.dortano.feature.bootstrap.worker

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.WorkManager
import app.work2.DelayedOneTimeWork
import app.work2.DelayedWorkHandler
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * View history prefetch is one-time delayed work gated on a connected network.
 */
@Instrumented
class PrefetchViewHistoryWorkScheduler(
    private val workManager: WorkManager,
    delayedWorkHandler: DelayedWorkHandler,
) : DelayedOneTimeWork<PrefetchViewHistoryWorker>(
    listenableWorker = PrefetchViewHistoryWorker::class.java,
    uniqueWorkName = "PrefetchViewHistoryWorker",
    delayedWorkHandler = delayedWorkHandler,
    constraints = Constraints(requiredNetworkType = NetworkType.CONNECTED),
) {

    /**
     * Each call builds and enqueues a new request under the fixed name above.
     */
    fun schedule() {
        enqueue(createBuilder())
    }

    override fun getWorkManager(): WorkManager {
        return workManager
    }
}
