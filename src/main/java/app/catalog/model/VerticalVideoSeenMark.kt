package app.catalog.model

import java.time.Instant

/**
 * marks a vertical video tile of a playlist as seen, with an expiry time.
 */
data class VerticalVideoSeenMark(
    val playlistId: String,
    val tileId: String,
    val expiresAt: Instant,
    val seenAt: Instant?,
)
