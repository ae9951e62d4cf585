package com.dortano.player.ui.gestures.doubletap

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.ui.gestures.core.GestureTarget

/**
 * Events of a double tap action.
 */
@Instrumented
sealed class DoubleTapToSkipEvent : GestureTarget {

    /**
     * Double tap triggered on rewind part of the screen
     * @property maxRange max progress range
     * @property rewindValueMillis value to be rewound
     */
    @Instrumented
    data class RewindDoubleTapEvent(val maxRange: Int = 0, val rewindValueMillis: Int = 10000) :
        DoubleTapToSkipEvent()

    /**
     * Double tap triggered on fast forward part of the screen
     * @property maxRange max progress range
     * @property fastForwardValueMillis value to be fast forwarded
     */
    @Instrumented
    data class FastForwardDoubleTapEvent(val maxRange: Int = 0, val fastForwardValueMillis: Int = 10000) : DoubleTapToSkipEvent()

    /**
     * Event that hides the double tap views instantly.
     */
    @Instrumented
    data object InstantHideEvent : DoubleTapToSkipEvent()
}
