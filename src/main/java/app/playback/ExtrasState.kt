package app.playback

/**
 * State of the player extras:
 * - marker state
 */
data class ExtrasState(
    val markerState: MarkerState = MarkerState.None,
)
