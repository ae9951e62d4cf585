/*
 * Classifies touch gestures into taps and swipes and matches them, one per release, against a
 * configured sequence, invoking the success callback on a full match. MotionEvents and
 * phase-tagged pointer changes take separate paths, and both fill startPoints on press and
 * endPoints on release, then run matchSequence, which classifies the gesture via detectGesture.
 * Nothing matches until setCode supplies a non-empty code, and a gap of 2000 ms or more between
 * gestures discards partial progress.
 */
package com.dortano.ui.konamihandler

import android.view.MotionEvent

import androidx.compose.ui.input.pointer.PointerInputChange

import com.newrelic.agent.android.instrumentation.Instrumented

import java.time.Clock
import java.time.Instant

import kotlin.math.abs

@Instrumented
class KonamiCodeDetector(private val clock: Clock) : KonamiHandler {
    private val targetCode = mutableListOf<KonamiInput>()
    /**
     * Between gestures, matchSequence keeps this a proper prefix of targetCode by clearing it on a
     * full match or a mismatch, so the subList call below stays in range.
     */
    private val inputHistory = mutableListOf<KonamiInput>()
    private var onSuccess: (() -> Unit)? = null
    /**
     * 0 means no event since construction or setCode; the handlers then seed it with the current
     * time.
     */
    private var lastEventTime = 0L

    private var startPoints = EMPTY_POINTS
    private var endPoints = EMPTY_POINTS

    private val touchHandler: (MotionEvent) -> Unit = ::handleTouch
    private val pointerHandler: (PointerInputChange, PointerPhase) -> Unit = ::handlePointer

    /**
     * Averages each pointer's end-minus-start offset; screen y grows downward, so a positive avgDy
     * is Down. Example: start (100,100) and end (300,150) give dx 200 and dy 50, so
     * Swipe.Right(1); equal magnitudes fall to the vertical branches.
     */
    private fun detectGesture(): KonamiInput {
        if (endPoints.size != startPoints.size) {
            return KonamiInput.Ignore
        }

        val pointerCount = startPoints.size
        // Any index missing from either list aborts the whole classification with Invalid.
        val pointers = startPoints.indices.mapNotNull { index ->
            val end = endPoints.find { it.index == index } ?: return KonamiInput.Invalid
            val start = startPoints.find { it.index == index } ?: return KonamiInput.Invalid
            PointerData(index, end.x - start.x, end.y - start.y)
        }

        val avgDx = pointers.map { it.x }.sum() / pointers.size
        val avgDy = pointers.map { it.y }.sum() / pointers.size

        return when {
            // Only exactly equal lists count as a tap, and two empty lists give Tap(0).
            startPoints == endPoints -> KonamiInput.Tap(pointerCount)
            abs(avgDx) > abs(avgDy) -> if (avgDx > 0) KonamiInput.Swipe.Right(pointerCount) else KonamiInput.Swipe.Left(pointerCount)
            avgDy > 0 -> KonamiInput.Swipe.Down(pointerCount)
            else -> KonamiInput.Swipe.Up(pointerCount)
        }
    }

    private fun matchSequence() {
        if (targetCode.isEmpty()) return

        val input = detectGesture()
        // Ignore returns before the timeout check, so it neither records nor resets progress.
        if (input == KonamiInput.Ignore) return

        val now = Instant.now(clock).toEpochMilli()
        // The gesture just classified is added after this clear, so it may begin a fresh sequence.
        if (now - lastEventTime >= 2000) {
            inputHistory.clear()
        }

        // Invalid leaves history unchanged, so neither branch below fires.
        if (input != KonamiInput.Invalid) {
            inputHistory.add(input)
        }

        when {
            inputHistory == targetCode -> {
                inputHistory.clear()
                onSuccess?.invoke()
            }

            // A mismatch drops all progress, including the gesture just added, which is not
            // retried as a first step.
            inputHistory != targetCode.subList(0, inputHistory.size) -> {
                inputHistory.clear()
            }
        }
    }

    private fun handleTouch(motionEvent: MotionEvent) {
        if (lastEventTime == 0L) {
            lastEventTime = Instant.now(clock).toEpochMilli()
        }
        dispatchMotionEvent(motionEvent)
    }

    private fun handlePointer(pointerInputChange: PointerInputChange, pointerChangeType: PointerPhase) {
        if (lastEventTime == 0L) {
            lastEventTime = Instant.now(clock).toEpochMilli()
        }
        dispatchPointerChange(pointerInputChange, pointerChangeType)
    }

    private fun dispatchMotionEvent(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_POINTER_DOWN,
            -> handleDown(event)

            // Cancel clears the pending points and restarts the timing window, but keeps
            // inputHistory.
            MotionEvent.ACTION_CANCEL -> {
                lastEventTime = Instant.now(clock).toEpochMilli()
                startPoints = EMPTY_POINTS
                endPoints = EMPTY_POINTS
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_POINTER_UP,
            -> {
                handleUp(event)
            }
        }
    }

    private fun dispatchPointerChange(event: PointerInputChange, pointerChangeType: PointerPhase) {
        when (pointerChangeType) {
            PointerPhase.Start -> handleStart(event)
            PointerPhase.End -> handleEnd(event)
        }
    }

    private fun handleUp(event: MotionEvent) {
        // Indices 0..pointerCount-1 match the ones handleDown used, which detectGesture pairs up.
        endPoints = (0..<event.pointerCount).mapNotNull { index ->
            PointerData(
                index,
                event.getX(index),
                event.getY(index),
            )
        }
        matchSequence()
        // Set after matching, so matchSequence measured the gap since the previous release.
        lastEventTime = Instant.now(clock).toEpochMilli()
    }

    private fun handleEnd(event: PointerInputChange) {
        // This path records one pointer at index 0, so it yields only one-finger taps and swipes.
        endPoints = sequence {
            yield(
                PointerData(
                    0,
                    event.position.x,
                    event.position.y,
                ),
            )
        }.toList()

        matchSequence()
        lastEventTime = Instant.now(clock).toEpochMilli()
    }

    private fun handleDown(event: MotionEvent) {
        startPoints = (0..<event.pointerCount).mapNotNull { index ->
            PointerData(
                index,
                event.getX(index),
                event.getY(index),
            )
        }
    }

    private fun handleStart(event: PointerInputChange) {
        startPoints = sequence {
            yield(
                PointerData(
                    0,
                    event.position.x,
                    event.position.y,
                ),
            )
        }.toList()
    }

    /**
     * Clears history and timing, so progress never carries over to a new code.
     */
    override fun setCode(code: List<KonamiInput>, onSuccess: () -> Unit) {
        targetCode.clear()
        inputHistory.clear()
        targetCode.addAll(code)
        this.onSuccess = onSuccess
        lastEventTime = 0
    }

    override fun onPointerInputChange(pointerInputChange: PointerInputChange, pointerChangeType: PointerPhase) {
        pointerHandler(pointerInputChange, pointerChangeType)
    }

    override fun onMotionEvent(motionEvent: MotionEvent) {
        touchHandler(motionEvent)
    }

    companion object {
        private val EMPTY_POINTS = emptyList<PointerData>()
    }
}
