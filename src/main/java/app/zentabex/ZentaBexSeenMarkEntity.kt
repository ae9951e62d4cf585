package app.zentabex

import java.time.Instant

/**
 * Records that [itemId] was seen by [personaId] at [seenAt]; the mark is valid until [expiresAt].
 */
data class ZentaBexSeenMarkEntity(
    val itemId: String,
    val personaId: String,
    val expiresAt: Instant,
    val seenAt: Instant,
)
