package com.dortano.player.ui.gestures.doubletap

import com.newrelic.agent.android.instrumentation.Instrumented
import javax.inject.Inject

/**
 * Distributes double tap events to the double tap UI views.
 */
@Instrumented
class DoubleTapDispatcher @Inject constructor(
    private val rewindDoubleTapView: RewindDoubleTapView,
    private val fastForwardDoubleTapView: FastForwardDoubleTapView,
) {
    /**
     * Forwards [doubleTapToSkipEvent] to the rewind and fast forward views.
     */
    fun dispatchDoubleTapEvent(doubleTapToSkipEvent: DoubleTapToSkipEvent) {
        // Both views receive every event, rewind first, and each presenter filters for its own
        // side.
        rewindDoubleTapView.dispatchDoubleTapEvent(doubleTapToSkipEvent)
        fastForwardDoubleTapView.dispatchDoubleTapEvent(doubleTapToSkipEvent)
    }
}
