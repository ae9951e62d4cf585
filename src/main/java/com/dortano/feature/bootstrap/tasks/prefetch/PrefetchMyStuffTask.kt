/*
 * Schedules the My Stuff prefetch work when bootstrap prefetching runs, and ignores the persona it
 * is given.
 */
package com.dortano.feature.bootstrap.tasks.prefetch

import com.dortano.feature.bootstrap.worker.PrefetchMyStuffWorkScheduler
import app.profile.settings.Persona

internal class PrefetchMyStuffTask(
    private val prefetchMyStuffWorkerScheduler: PrefetchMyStuffWorkScheduler,
) : PrefetchTask {

    /**
     * The persona is unused, so every persona, including null, triggers the same scheduling call.
     */
    override suspend fun prefetch(currentPersona: Persona?) {
        prefetchMyStuffWorkerScheduler.schedule()
    }
}
