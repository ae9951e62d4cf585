/*
 * Wraps a pulse flow and passes a value downstream only when the shared job is absent or no longer
 * active.
 */
package com.dortano.player.ui.main.view

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class BookmarksPulseFlow(
    private val source: Flow<Long>,
    private val bookmarksUpdateSchedulerJob: Ref.ObjectRef<Job?>,
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        source.collect(object : FlowCollector<Long> {
            override suspend fun emit(value: Long) {
                // Drop pulses while a previous bookmark update is still running
                if (bookmarksUpdateSchedulerJob.element?.isActive != true) {
                    // A null job, as before the first launch, passes the check, so the first pulse
                    // is emitted.
                    collector.emit(value)
                }
            }
        })
    }
}
