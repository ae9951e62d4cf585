/*
 * Schedules UpdateLabelsWorker as unique work named UpdateLabelsWorker that needs a connected
 * network. Building and enqueuing the request are left to the DelayedOneTimeWork base class, which
 * receives the given DelayedWorkHandler.
 */
package com.dortano.feature.labels.worker

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.WorkManager
import com.newrelic.agent.android.instrumentation.Instrumented
import app.work2.DelayedOneTimeWork
import app.work2.DelayedWorkHandler

@Instrumented
internal class UpdateLabelsWorkSchedulerImpl(
    override val workManager: WorkManager,
    delayedWorkHandler: DelayedWorkHandler,
) : UpdateLabelsWorkScheduler, DelayedOneTimeWork<UpdateLabelsWorker>(
    listenableWorker = UpdateLabelsWorker::class.java,
    uniqueWorkName = "UpdateLabelsWorker",
    constraints = Constraints(requiredNetworkType = NetworkType.CONNECTED),
    delayedWorkHandler = delayedWorkHandler,
) {

    override fun schedule() {
        // createBuilder and enqueue are inherited from the base class, so any delay or replacement
        // policy is applied there.
        enqueue(createBuilder())
    }
}
