package app.cast.model

import java.time.Duration
import java.time.Instant

/**
 * Data class to represent cast session metadata facts, such as duration
 * and image URL
 */
data class CastSessionMetadata(
    val certification: String? = null,
    val duration: Duration? = null,
    val startTime: Instant? = null,
    val imageUrl: String? = null,
    val channelLogoUrlLight: String? = null,
    val channelLogoUrlDark: String? = null,
    val brandLogoUrlLight: String? = null,
    val brandLogoUrlDark: String? = null,
)
