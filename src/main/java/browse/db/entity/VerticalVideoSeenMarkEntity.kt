/*
 * Row linking a tile, playlist and persona to a required expiry and an optional seen time.
 */
package browse.db.entity

import java.time.Instant

data class VerticalVideoSeenMarkEntity(
    val tileId: String,
    val playlistId: String,
    val personaId: String,
    val expiresAt: Instant,
    val seenAt: Instant?,
)
