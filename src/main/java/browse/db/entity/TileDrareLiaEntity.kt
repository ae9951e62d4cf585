/*
 * Record of a tile's live items, cycle length, refresh policy and actions; every field except
 * tileId and actions defaults to null.
 */
package browse.db.entity

import java.time.Instant

data class TileDrareLiaEntity(
    val tileId: String,
    val itemCycleLengthSeconds: Int? = null,
    val items: List<TileLiveItem>? = null,
    val refreshPolicy: RefreshPolicyEntity? = null,
    val actions: ActionsEntity?,
    val updatedAt: Instant? = null,
)
