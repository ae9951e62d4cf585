/*
 * Schedules UpdateRatingLogoWorker through the DelayedOneTimeWork base under a unique work name;
 * schedule builds a request and enqueues it.
 */
package com.dortano.feature.bellero.worker

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.WorkManager
import app.work2.DelayedOneTimeWork
import app.work2.DelayedWorkHandler

/**
 * NetworkType.CONNECTED makes WorkManager hold the work until a network connection is available.
 */
internal class UpdateRatingLogoWorkSchedulerImpl(
    override val workManager: WorkManager,
    delayedWorkHandler: DelayedWorkHandler,
) : UpdateRatingLogoWorkScheduler, DelayedOneTimeWork<UpdateRatingLogoWorker>(
    listenableWorker = UpdateRatingLogoWorker::class.java,
    uniqueWorkName = "UpdateRatingLogoWorker",
    constraints = Constraints(
        requiredNetworkType = NetworkType.CONNECTED,
    ),
    delayedWorkHandler = delayedWorkHandler,
) {

    /**
     * Schedule a new work
     */
    override fun schedule() {
        val workerBuilder = createBuilder()
        enqueue(workerBuilder)
    }
}
