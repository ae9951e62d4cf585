package com.dortano.feature.audiosubtitles.worker

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.WorkManager
import app.work2.DelayedOneTimeWork
import app.work2.DelayedWorkHandler

/**
 * Enqueues this worker as delayed one-time work, tagged "UpdateAudioAndSubtitlesWorker", which
 * runs only while the network is connected.
 */
public class UpdateAudioAndSubtitlesWorkSchedulerImpl(
    private val workManager: WorkManager,
    delayedWorkHandler: DelayedWorkHandler,
) : DelayedOneTimeWork<UpdateAudioAndSubtitlesWorker>(
    listenableWorker = UpdateAudioAndSubtitlesWorker::class.java,
    uniqueWorkName = "UpdateAudioAndSubtitlesWorker",
    delayedWorkHandler = delayedWorkHandler,
    constraints = Constraints(NetworkType.CONNECTED),
), UpdateAudioAndSubtitlesWorkScheduler {

    override fun getWorkManager(): WorkManager = workManager

    override fun schedule() {
        enqueue(createBuilder())
    }
}
