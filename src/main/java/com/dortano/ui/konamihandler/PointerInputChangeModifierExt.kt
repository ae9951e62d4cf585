/*
 * Reports pointer presses and releases to a callback as Start and End phases, and ignores other
 * event types such as moves.
 */
package com.dortano.ui.konamihandler

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Incoming touch event dispatch utility.
 */
public fun Modifier.pointerInputChange(
    onPointerInputChange: (PointerInputChange, PointerPhase) -> Unit,
): Modifier =
    pointerInput(Unit) {
        // Each gesture reads events until no pointer is still pressed, then waits for the next
        // gesture.
        awaitEachGesture {
            do {
                val event = awaitPointerEvent()
                // Every change listed in the event is reported, so callers get one callback per
                // listed pointer.
                event.changes.forEach { change ->
                    when (event.type) {
                        PointerEventType.Press -> onPointerInputChange(change, PointerPhase.Start)
                        PointerEventType.Release -> onPointerInputChange(change, PointerPhase.End)
                        else -> { /* No-op */ }
                    }
                }
            } while (event.changes.any(PointerInputChange::pressed))
        }
    }
