/*
 * Adds a Compose modifier that reduces each press-release cycle on an element to start and end
 * positions keyed by pointer id and passes them to a KonamiSequenceDetector. classifySwipe turns
 * such a pair of maps into a KonamiInput, and hasPrefix checks whether one list begins with
 * another. Each gesture gets its own start map, which is filled on Press and emptied after
 * Release.
 */
package com.dortano.ui.konamihandler

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput

import kotlin.math.abs

/**
 * The pointer block restarts whenever code, timeoutMs or onSuccess changes, building a fresh detector.
 */
internal fun Modifier.konamiCode(
    code: List<KonamiInput>,
    timeoutMs: Long = 2000L,
    onSuccess: () -> Unit,
) = pointerInput(
    code,
    timeoutMs,
    onSuccess,
) {
    val state = KonamiSequenceDetector(code, timeoutMs, onSuccess)

    awaitEachGesture {
        val startPoints = mutableMapOf<Long, Point>() // mutable, reused
        do {
            // Keep reading events while any pointer of the gesture is still pressed.
            val event = awaitPointerEvent()
            handleEvent(event, startPoints, state)
            // The loop ends once no change is pressed, and awaitEachGesture then waits for a new
            // first press.
            val anyPressed = event.changes.any { it.pressed }
        } while (anyPressed)
    }
}

private fun handleEvent(event: PointerEvent, startPoints: MutableMap<Long, Point>, state: KonamiSequenceDetector) {
    when (event.type) {
        PointerEventType.Press -> {
            state.start()
            event.changes.forEach {
                // A later press with the same id overwrites the earlier start point.
                startPoints[it.id.value] =
                    Point(it.position.x, it.position.y)
            }
        }

        PointerEventType.Release -> {
            val endPoints = event.changes.associate {
                it.id.value to Point(it.position.x, it.position.y)
            }
            // A release with no recorded start is skipped, and toMap hands over a copy so the
            // clear below cannot alter it.
            if (startPoints.isNotEmpty()) {
                state.onPointersChanged(startPoints.toMap(), endPoints)
            }
            startPoints.clear()
        }
    }
}

internal fun classifySwipe(startPoints: Map<Long, Point>, endPoints: Map<Long, Point>): KonamiInput {
    if (startPoints.size != endPoints.size) {
        return KonamiInput.Ignore
    }

    val pointerCount = startPoints.size
    val pointers = startPoints.mapNotNull { (index, start) ->
        val end = endPoints[index] ?: return KonamiInput.Invalid
        val dx = end.x - start.x
        val dy = end.y - start.y
        Point(dx, dy)
    }
    if (pointers.size != pointerCount) {
        return KonamiInput.Invalid
    }

    val totalDx = pointers.sumOf { it.x.toDouble() }.toFloat()
    val totalDy = pointers.sumOf { it.y.toDouble() }.toFloat()
    val avgDx = totalDx / pointerCount
    val avgDy = totalDy / pointerCount

    // A gesture counts as a tap only if every pointer moved less than 10 on both axes.
    if (startPoints.isNotEmpty()) {
        startPoints.forEach { (index, start) ->
            val end = endPoints[index] ?: return KonamiInput.Invalid
            val dx = end.x - start.x
            val dy = end.y - start.y
            val isTap = abs(dx) < 10 && abs(dy) < 10
            if (!isTap) {
                // The first pointer that moved decides that this is a swipe, but the direction
                // comes from the average of all pointers: fingers moving (0,-40) and (2,-36)
                // average to (1,-38), giving Swipe.Up(2). Equal magnitudes go vertical.
                return when {
                    abs(avgDx) > abs(avgDy) -> if (avgDx > 0) {
                        KonamiInput.Swipe.Right(pointerCount)
                    } else {
                        KonamiInput.Swipe.Left(pointerCount)
                    }
                    avgDy > 0 -> KonamiInput.Swipe.Down(pointerCount)
                    else -> KonamiInput.Swipe.Up(pointerCount)
                }
            }
        }
    }
    // Reached when every pointer stayed within the threshold, or with empty maps, which yields
    // Tap(0).
    return KonamiInput.Tap(pointerCount)
}

internal fun <T> List<T>.hasPrefix(prefix: List<T>): Boolean {
    // Checking the size first keeps subList in range, and an empty prefix always matches.
    return prefix.size <= size &&
        prefix == subList(0, prefix.size)
}
