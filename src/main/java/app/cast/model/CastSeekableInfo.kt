package app.cast.model

import kotlin.time.Duration

/**
 * Contains information of content seeking.
 */
data class CastSeekableInfo(
    private val startPlayPosition: Duration,
    private val duration: Duration,
)
