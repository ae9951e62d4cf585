package com.dortano.player.ui.gestures.doubletap

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow

/**
 * Presenter for double tap view.
 */
@Instrumented
interface DoubleTapToSkipPresenter {
    /**
     * Stream of view states for the double tap views
     */
    val state: Flow<DoubleTapToSkipViewsState>

    /**
     * Releases the presenter when the view is destroyed.
     */
    fun release()

    /**
     * Execute corresponding action when user performs double tap event
     *
     * @param doubleTapEvent the double tap event
     */
    fun handleEvent(doubleTapEvent: DoubleTapToSkipEvent)

    /**
     * Called when the hosting lifecycle pauses, so pending skip feedback can stop while off
     * screen.
     */
    fun onPause()
}
