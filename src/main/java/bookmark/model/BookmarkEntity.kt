/*
 * Holds a persona's stream position in seconds for a variant, plus a timestamp and a sync flag.
 */
package bookmark.model

import java.time.Instant

data class BookmarkEntity(
    val providerVariantId: String,
    val streamPositionInSeconds: Long,
    val timestamp: Instant,
    val personaId: String,
    val isSynced: Boolean,
)
