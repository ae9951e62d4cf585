package com.dortano.player.ui.gestures.slide

import android.view.MotionEvent
import com.dortano.player.ui.gestures.core.GestureTarget

/**
 * Interface representing a gesture event.
 */
sealed interface SlideGestureEvent : GestureTarget {

    /**
     * Event representing drag gesture to scrub video.
     * @property currentX The current X coordinate of the pointer.
     * @property pointerId The ID of the pointer that triggered the event.
     * @property eventType The type of the event (e.g., DOWN, MOVE, UP).
     */
    data class DragToScrubEvent(val currentX: Float, val pointerId: Int, val eventType: Int) :
        SlideGestureEvent

    /**
     * Slider events carry the raw MotionEvent, unlike DragToScrubEvent, which copies out only the
     * pointer id, X coordinate and event type.
     */
    sealed interface SliderEvent : SlideGestureEvent {

        /**
         * Event representing a brightness adjustment.
         * @property event The MotionEvent that triggered the slider event.
         */
        data class BrightnessSliderEvent(val event: MotionEvent) : SliderEvent

        /**
         * Event representing a sound adjustment.
         * @property event The MotionEvent that triggered the slider event.
         */
        data class SoundSliderEvent(val event: MotionEvent) : SliderEvent
    }
}
