package com.dortano.player.ui.gestures.core

import android.view.MotionEvent

/**
 * Gesture event that will be sent to the event bus.
 */
public sealed class GestureEvent {

    /**
     * Slide event. It contains [MotionEvent] data.
     */
    public data class SlideEvent(
        val motionEvent: MotionEvent,
    ) : GestureEvent()

    /**
     * Double Tap event. It contains [MotionEvent] data.
     */
    public data class DoubleTapEvent(
        val motionEvent: MotionEvent,
    ) : GestureEvent()

    /**
     * Two Finger Double Tap event. It contains [MotionEvent] data.
     */
    public data class TwoFingerDoubleTapEvent(
        val motionEvent: MotionEvent,
    ) : GestureEvent()
}
