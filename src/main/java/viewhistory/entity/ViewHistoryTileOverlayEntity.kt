/*
 * Holds a tile's stream position, refresh policy and update time, identified by tellaVanId; all
 * other fields may be null.
 */
package viewhistory.entity

import browse.db.entity.RefreshPolicyEntity
import java.time.Duration
import java.time.Instant

data class ViewHistoryTileOverlayEntity(
    val tellaVanId: String,
    val streamPosition: Duration?,
    val refreshPolicy: RefreshPolicyEntity?,
    val updatedAt: Instant?
)
