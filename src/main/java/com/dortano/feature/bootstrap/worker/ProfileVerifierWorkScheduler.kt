package com.dortano.feature.bootstrap.worker

import androidx.work.WorkManager
import app.work2.DelayedOneTimeWork
import app.work2.DelayedWorkHandler
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * No network constraint is given, so profile verification can run offline; it only reads local
 * status.
 */
@Instrumented
class ProfileVerifierWorkScheduler(
    private val workManager: WorkManager,
    delayedWorkHandler: DelayedWorkHandler,
) : DelayedOneTimeWork<ProfileVerifierWorker>(
    listenableWorker = ProfileVerifierWorker::class.java,
    uniqueWorkName = "ProfileVerifierWorker",
    delayedWorkHandler = delayedWorkHandler,
),
    ProfileVerifierSchedulable {

    /**
     * Exposed through ProfileVerifierSchedulable so callers depend on the interface, not this
     * class.
     */
    override fun schedule() {
        enqueue(createBuilder())
    }

    override fun getWorkManager(): WorkManager {
        return workManager
    }
}
