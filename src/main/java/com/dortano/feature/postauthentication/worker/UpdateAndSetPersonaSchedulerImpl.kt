/*
 * Schedules UpdateAndSetPersonaWorker as one-time delayed work under a fixed unique name, by
 * passing its configuration to the DelayedOneTimeWork base class.
 */
package com.dortano.feature.postauthentication.worker

import androidx.work.WorkManager
import com.newrelic.agent.android.instrumentation.Instrumented
import app.work2.DelayedOneTimeWork
import app.work2.DelayedWorkHandler

@Instrumented
internal class UpdateAndSetPersonaSchedulerImpl(
    override val workManager: WorkManager,
    delayedWorkHandler: DelayedWorkHandler,
) : DelayedOneTimeWork<UpdateAndSetPersonaWorker>(
    UpdateAndSetPersonaWorker::class.java,
    uniqueWorkName = "UpdateAndSetPersonaWorker",
    delayedWorkHandler = delayedWorkHandler,
), UpdateAndSetPersonaScheduler {
    /**
     * Each call builds a new request with createBuilder and hands it to enqueue.
     */
    override fun schedule() {
        enqueue(createBuilder())
    }
}
