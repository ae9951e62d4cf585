/*
 * Maps each of the four airing type constants onto the BroadcastState constant of the same name.
 */
package app.mapping3

import app.catalog2.BroadcastState
import app.shortform.AiringType

fun AiringType.toStatusModel(): BroadcastState = when (this) {
    AiringType.Live -> BroadcastState.Live
    AiringType.New -> BroadcastState.New
    AiringType.Repeat -> BroadcastState.Repeat
    AiringType.Taped -> BroadcastState.Taped
}
