package com.dortano.feature.bootstrap.worker

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.WorkManager
import app.work2.DelayedOneTimeWork
import app.work2.DelayedWorkHandler
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * The My Stuff prefetch runs as one-time delayed work and only starts once a network connection is
 * available.
 */
@Instrumented
class PrefetchMyStuffWorkScheduler(
    private val workManager: WorkManager,
    delayedWorkHandler: DelayedWorkHandler,
) : DelayedOneTimeWork<PrefetchMyStuffWorker>(
    listenableWorker = PrefetchMyStuffWorker::class.java,
    uniqueWorkName = "PrefetchMyStuffWorker",
    delayedWorkHandler = delayedWorkHandler,
    constraints = Constraints(requiredNetworkType = NetworkType.CONNECTED),
) {

    /**
     * Not declared by any shared schedulable interface here, so callers need this concrete type.
     */
    fun schedule() {
        enqueue(createBuilder())
    }

    override fun getWorkManager(): WorkManager {
        return workManager
    }
}
