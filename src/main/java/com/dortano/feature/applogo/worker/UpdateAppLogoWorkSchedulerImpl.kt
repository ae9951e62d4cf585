/*
 * Schedules UpdateAppLogoWorker as delayed one-time work under a fixed unique name, and requires a
 * connected network before it runs.
 */
package com.dortano.feature.applogo.worker

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.WorkManager
import app.work2.DelayedOneTimeWork
import app.work2.DelayedWorkHandler

internal class UpdateAppLogoWorkSchedulerImpl(
    override val workManager: WorkManager,
    delayedWorkHandler: DelayedWorkHandler,
) : DelayedOneTimeWork<UpdateAppLogoWorker>(
    listenableWorker = UpdateAppLogoWorker::class.java,
    uniqueWorkName = "UpdateAppLogoWorker",
    delayedWorkHandler = delayedWorkHandler,
    constraints = Constraints(
        requiredNetworkType = NetworkType.CONNECTED,
    ),
), UpdateAppLogoWorkScheduler {

    /**
     * Delegates to the base class to build the work request and enqueue it.
     */
    override fun schedule() {
        enqueue(createBuilder())
    }
}
