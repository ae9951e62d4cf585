/*
 * Schedules the view history prefetch work during bootstrap; the persona argument plays no part in
 * what gets scheduled.
 */
package com.dortano.feature.bootstrap.tasks.prefetch

import com.dortano.feature.bootstrap.worker.PrefetchViewHistoryWorkScheduler
import app.profile.settings.Persona

internal class PrefetchViewHistoryTask(
    private val prefetchViewHistoryWorkerScheduler: PrefetchViewHistoryWorkScheduler,
) : PrefetchTask {

    /**
     * The persona is unused here, so null and kid personas schedule exactly as adult ones do.
     */
    override suspend fun prefetch(currentPersona: Persona?) {
        prefetchViewHistoryWorkerScheduler.schedule()
    }
}
