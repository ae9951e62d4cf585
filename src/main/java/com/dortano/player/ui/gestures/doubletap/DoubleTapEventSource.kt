package com.dortano.player.ui.gestures.doubletap

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow

/**
 * Interface of triggers which emits events on double tap action
 */
@Instrumented
interface DoubleTapEventSource {
    /**
     * Each collection may start a new stream, depending on the implementation.
     */
    fun events(): Flow<DoubleTapToSkipEvent>
}
