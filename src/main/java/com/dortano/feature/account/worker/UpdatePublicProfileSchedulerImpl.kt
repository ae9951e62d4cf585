package com.dortano.feature.account.worker

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.WorkManager
import com.newrelic.agent.android.instrumentation.Instrumented
import app.work2.DelayedOneTimeWork
import app.work2.DelayedWorkHandler

/**
 * Implementation of [UpdatePublicProfileScheduler]
 */
@Instrumented
internal class UpdatePublicProfileSchedulerImpl(
    private val workManager: WorkManager,
    delayedWorkHandler: DelayedWorkHandler,
) : DelayedOneTimeWork<UpdatePublicProfileWorker>(
    listenableWorker = UpdatePublicProfileWorker::class.java,
    uniqueWorkName = "UpdatePublicProfileWorker",
    delayedWorkHandler = delayedWorkHandler,
    constraints = Constraints(NetworkType.CONNECTED),

),
    UpdatePublicProfileScheduler {
    /**
     * The base class reads this property to reach the injected WorkManager when enqueuing.
     */
    override val manager: WorkManager
        get() = workManager

    /**
     * Each call enqueues a fresh request from createBuilder, carrying the worker class, tag and
     * connected-network constraint passed above.
     */
    override fun schedule() {
        enqueue(createBuilder())
    }
}
