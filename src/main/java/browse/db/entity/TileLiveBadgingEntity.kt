/*
 * Serializable live badge for a tile, holding a message and a value that may each be null.
 */
package browse.db.entity

import kotlinx.serialization.Serializable

@Serializable
data class TileLiveBadgingEntity(
    val message: String?,
    val value: Int?,
)
