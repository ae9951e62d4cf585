/*
 * Contract for a double-tap skip presenter: exposes overlay state as a flow, takes tap events, and
 * handles pause and disposal.
 */
package com.dortano.player.ui.gestures.doubletap

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow

@Instrumented
interface DoubleTapPresenter {

    val state: Flow<DoubleTapToSkipViewsState>

    fun onDoubleTapEvent(doubleTapEvent: DoubleTapToSkipEvent)

    fun onPause()

    fun dispose()
}
