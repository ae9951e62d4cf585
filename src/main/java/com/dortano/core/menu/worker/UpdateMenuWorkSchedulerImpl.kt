/*
 * Configures one-time work for UpdateMenuWorker under the unique name "UpdateMenuWorker", runnable
 * only with a connected network and paired with a delayed work handler, and schedule builds a
 * request from this configuration and enqueues it.
 */
package com.dortano.core.menu.worker

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.WorkManager
import app.work2.DelayedOneTimeWork
import app.work2.DelayedWorkHandler

internal class UpdateMenuWorkSchedulerImpl(
    override val workManager: WorkManager,
    delayedWorkHandler: DelayedWorkHandler
) : DelayedOneTimeWork<UpdateMenuWorker>(
    listenableWorker = UpdateMenuWorker::class.java,
    uniqueWorkName = "UpdateMenuWorker",
    delayedWorkHandler = delayedWorkHandler,
    constraints = Constraints(
        requiredNetworkType = NetworkType.CONNECTED
    )
), UpdateMenuWorkScheduler {

    override fun schedule() {
        enqueue(createBuilder())
    }
}
