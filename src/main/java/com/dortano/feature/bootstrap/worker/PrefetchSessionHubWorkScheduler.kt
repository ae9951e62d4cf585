package com.dortano.feature.bootstrap.worker

import androidx.work.WorkManager
import app.work2.DelayedOneTimeWork
import app.work2.DelayedWorkHandler
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Unlike the other prefetch schedulers, no network constraint is passed, so the base class default
 * constraints apply.
 */
@Instrumented
class PrefetchSessionHubWorkScheduler(
    private val workManager: WorkManager,
    delayedWorkHandler: DelayedWorkHandler,
) : DelayedOneTimeWork<PrefetchSessionHubWorker>(
    listenableWorker = PrefetchSessionHubWorker::class.java,
    uniqueWorkName = "PrefetchSessionHubWorker",
    delayedWorkHandler = delayedWorkHandler,
) {

    /**
     * Enqueues a newly created builder on every call.
     */
    fun schedule() {
        enqueue(createBuilder())
    }

    override fun getWorkManager(): WorkManager {
        return workManager
    }
}
