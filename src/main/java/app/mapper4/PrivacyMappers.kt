/*
 * Wraps one privacy-restriction string in a stored row, keyed either by tile and position or by
 * rail, position, page and start time.
 */
package app.mapper4

import browse.db.entity.RailPrivacyRestrictionEntity
import browse.db.entity.TilePrivacyRestrictionEntity
import java.time.Instant

fun String.toTileFromId(tileId: String, index: Int): TilePrivacyRestrictionEntity = TilePrivacyRestrictionEntity(
    tileId = tileId,
    index = index,
    value = this
)

/**
 * The row never holds null for page or start time: a missing start time is stored as Instant.EPOCH
 * and a missing page as an empty string.
 */
fun String.toRailPrivacyRestrictionEntity(railId: String, index: Int, pageId: String?, railStartsAt: Instant?): RailPrivacyRestrictionEntity =
    RailPrivacyRestrictionEntity(
        railId = railId,
        index = index,
        pageId = pageId ?: "",
        value = this,
        railStartsAt = railStartsAt ?: Instant.EPOCH
    )
