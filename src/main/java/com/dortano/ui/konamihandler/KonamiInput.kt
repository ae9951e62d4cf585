/*
 * Models one classified gesture, a tap or a swipe in one of four directions, each carrying how
 * many pointers took part, plus Ignore and Invalid for gestures that could not be classified.
 */
package com.dortano.ui.konamihandler

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed class KonamiInput {
    /**
     * Data class equality covers the pointer count, so Tap(2) never matches Tap(1) in a sequence
     * comparison.
     */
    @Instrumented
    data class Tap(val pointerCount: Int) : KonamiInput()

    @Instrumented
    sealed class Swipe : KonamiInput() {
        @Instrumented
        data class Up(val pointerCount: Int) : Swipe()

        @Instrumented
        data class Down(val pointerCount: Int) : Swipe()

        @Instrumented
        data class Left(val pointerCount: Int) : Swipe()

        @Instrumented
        data class Right(val pointerCount: Int) : Swipe()
    }

    @Instrumented
    data object Ignore : KonamiInput()
    @Instrumented
    data object Invalid : KonamiInput()

    /**
     * Shorthands for one-finger swipes when building a code.
     */
    companion object {
        val up = Swipe.Up(1)
        val down = Swipe.Down(1)
        val left = Swipe.Left(1)
        val right = Swipe.Right(1)
    }
}
