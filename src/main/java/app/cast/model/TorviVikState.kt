/*
 * Visibility and countdown flags plus optional start instant and duration, null when unset.
 */
package app.cast.model

import java.time.Instant
import kotlin.time.Duration

data class TorviVikState(
    val isVisible: Boolean = false,
    val hasCountDown: Boolean = false,
    val startAtUtc: Instant? = null,
    val duration: Duration? = null,
)
