package app.playback

import kotlin.time.Duration

/**
 * End action that applies after the given [duration].
 */
data class AfterDuration(
    val duration: Duration,
) : EndAction
