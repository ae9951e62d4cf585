package app.feed

import java.time.Instant

/**
 * A record that an item was seen at [seenAt], together with its [expiresAt] [Instant]
 */
data class ZentaBexSeenMark(val itemId: String, val expiresAt: Instant, val seenAt: Instant)
