/*
 * Turns single-finger touch events from the gesture bus into slide gestures: horizontal drags
 * become scrub events, and vertical drags become brightness or sound slider events depending on
 * which half of the screen the finger is on. The flow from events() keeps only slide events from
 * the bus, drops multi-pointer ones, and passes each to toSlideEvent. toSlideEvent keeps the start
 * point, direction and gesture start time between calls, so events must reach it in order through
 * a single collector. A gesture's direction is settled during its first 500 ms and then frozen.
 * Events inside that window are swallowed, except the down itself, and later events are emitted.
 */
package com.dortano.player.ui.gestures.slide

import android.view.accessibility.AccessibilityManager
import android.view.MotionEvent
import app.appinfo.ScreenInfo
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.time.ClockSource
import com.dortano.player.ui.gestures.core.GestureEvent
import com.dortano.player.ui.gestures.core.GestureEventBus
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlin.math.abs

/**
 * handles events from [GestureEventBus]
 * if [GestureEventBus] returns [GestureEvent.SlideEvent] then it returns corresponding [SlideGestureEvent]
 */
@Instrumented
internal class SlideEventsHandlerImpl(
    dispatcherProvider: DispatcherProvider,
    private val deviceConfigurationInfo: ScreenInfo,
    /**
     * core event bus
     */
    private val gestureEventBus: GestureEventBus,
    private val featureFlags: FeatureFlags,
    private val accessibilityManager: AccessibilityManager,
    private val deviceClock: ClockSource,
) : SlideEventSource {

    companion object {
        // max time in milliseconds since the gesture start during which a slide is still tracked
        private const val CorrectTimeBetweenSlides = 500L
    }

    /**
     * Elapsed-realtime millis of the last ACTION_DOWN. 0 means no gesture is being timed; it is
     * set after an ACTION_UP or an early multi-pointer event, and isGestureContinuing then
     * swallows every event until the next down.
     */
    private var lastGestureTime: Long = 0L

    // State
    private sealed class SlideDirection {
        data object HorizontalScrub : SlideDirection()
        data object VerticalScrub : SlideDirection()
    }

    /**
     * Null until a down arrives; each down clears it, and only updateDirection sets it, while the
     * window is open.
     */
    private var slideDirection: SlideDirection? = null

    /**
     * -1 marks that no ACTION_DOWN has been seen yet; it is never set back, and each later down
     * overwrites the start point.
     */
    private var startX = -1f
    private var startY = -1f

    override fun events(): Flow<SlideGestureEvent> = slideEvent

    private val slideEvent: Flow<SlideGestureEvent> =
        channelFlow {
            // Checked once per collection, so a collector that starts while disabled gets an empty
            // flow and misses later flag or accessibility changes.
            if (isSlideEnabled().not()) {
                return@channelFlow
            }
            launchEvents().filterNotNull().collect {
                send(it)
            }
        }.flowOn(dispatcherProvider.io())

    private fun launchEvents(): Flow<SlideGestureEvent?> {
        return gestureEventBus.getEvents()
            .filterIsInstance<GestureEvent.SlideEvent>()
            .filter { isSinglePointer(it) }
            .map { gestureEvent ->
                toSlideEvent(gestureEvent)
            }
    }

    private fun toSlideEvent(event: GestureEvent.SlideEvent): SlideGestureEvent? {
        when (event.motionEvent.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                slideDirection = null
                markGestureStart()
                startX = event.motionEvent.rawX
                startY = event.motionEvent.rawY
            }
        }

        // Events before the first down have no start point to measure from.
        if (startX == -1f) {
            resetTimerOnUp(event.motionEvent.action)
            return null
        }

        // End actions carry the lift position, which must not change the direction already chosen
        // for the gesture.
        if (!isEndAction(event.motionEvent.actionMasked)) {
            updateDirection(event.motionEvent.rawX, event.motionEvent.rawY)
        }

        // True means swallow: either no timer is running, or the event is within 500 ms and is not
        // a down. A down always passes because its timer was just set. Its current point equals
        // the start point, so 0 >= 0 picks HorizontalScrub and the down is emitted as a
        // DragToScrubEvent.
        val shouldBeHandled = isGestureContinuing(event.motionEvent)
        // Runs before the early return, so an up inside the window still stops the timer.
        resetTimerOnUp(event.motionEvent.action)
        if (shouldBeHandled) return null

        when (slideDirection) {
            SlideDirection.HorizontalScrub -> {
                return SlideGestureEvent.DragToScrubEvent(
                    currentX = event.motionEvent.rawX,
                    pointerId = event.motionEvent.getPointerId(event.motionEvent.actionIndex),
                    eventType = event.motionEvent.actionMasked,
                )
            }

            SlideDirection.VerticalScrub -> {
                // left half of the screen controls brightness, right half controls sound
                return if (event.motionEvent.rawX < deviceConfigurationInfo.screenSize.widthPx / 2) {
                    // With widthPx 1080 the split is at 540, so rawX 539.9 gives brightness and
                    // rawX 540 gives sound.
                    SlideGestureEvent.SliderEvent.BrightnessSliderEvent(event.motionEvent)
                } else {
                    SlideGestureEvent.SliderEvent.SoundSliderEvent(event.motionEvent)
                }
            }

            else -> return null
        }
    }

    private fun isEndAction(action: Int) = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL

    private fun isGestureContinuing(motionEvent: MotionEvent): Boolean {
        return lastGestureTime == 0L ||
            (((deviceClock.elapsedRealtime().inWholeMilliseconds - lastGestureTime) <= CorrectTimeBetweenSlides) && (motionEvent.action != MotionEvent.ACTION_DOWN))
    }

    private fun resetTimerOnUp(action: Int) {
        if (action == MotionEvent.ACTION_UP) {
            lastGestureTime = 0L
        }
    }

    private fun updateDirection(currentX: Float, currentY: Float) {
        // More than 500 ms after the down, or with no timer running (a 0 start makes the
        // difference huge), the direction stays frozen.
        val isGestureExpired = (deviceClock.elapsedRealtime().inWholeMilliseconds - lastGestureTime) > CorrectTimeBetweenSlides
        if (isGestureExpired) return

        // Ties go horizontal. For example, start (100,100) and current (130,120) give 30 >= 20, so
        // the result is HorizontalScrub.
        slideDirection = if (abs(startX - currentX) >= abs(startY - currentY)) {
            SlideDirection.HorizontalScrub
        } else {
            SlideDirection.VerticalScrub
        }
    }

    private fun isSinglePointer(event: GestureEvent.SlideEvent): Boolean {
        // Multi-pointer events are always rejected. Within 500 ms of the down, or with no timer
        // running, they also clear the timer, so the rest of the gesture is swallowed. After 500
        // ms the running gesture keeps its timer.
        if (event.motionEvent.pointerCount != 1) {
            val isWithinSlideTime =
                (deviceClock.elapsedRealtime().inWholeMilliseconds - lastGestureTime) < CorrectTimeBetweenSlides
            if (isWithinSlideTime || lastGestureTime == 0L) {
                lastGestureTime = 0L
                return false
            }
        }

        return event.motionEvent.pointerCount == 1
    }

    /**
     * Either feature flag enables the stream, but an enabled accessibility service disables it.
     */
    private fun isSlideEnabled(): Boolean =
        (featureFlags.isEnabled(FeatureFlag.DragToScrub) || featureFlags.isEnabled(FeatureFlag.BrightnessSoundSlider)) && !accessibilityManager.isEnabled()

    private fun markGestureStart() {
        lastGestureTime = deviceClock.elapsedRealtime().inWholeMilliseconds
    }
}
