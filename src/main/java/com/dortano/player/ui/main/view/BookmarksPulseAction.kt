/*
 * Launches a bookmark save on the presenter's dispatcher for each pulse and stores the job in the
 * reference shared with the pulse flow.
 */
package com.dortano.player.ui.main.view

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private class BookmarksPulseAction(
    private val presenter: PlayerViewPresenterImpl,
    private val bookmarksUpdateSchedulerJob: Ref.ObjectRef<Job?>,
    private val scope: CoroutineScope,
    private val bookmarksPulsePeriod: Long,
) {
    suspend fun onPulse(pulse: Long) {
        bookmarksUpdateSchedulerJob.element = scope.launch(presenter.dispatcherProvider.dispatcher()) {
            presenter.callSaveBookmarkForAsset()
            // Keeps the job active for one period after saving, so the flow drops pulses
            // meanwhile.
            delay(bookmarksPulsePeriod)
        }
    }
}
