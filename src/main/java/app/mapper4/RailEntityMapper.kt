/*
 * Wraps a content id string as an ordered segment row under either a rail page or a tile.
 */
package app.mapper4

import browse.db.entity.RailContentSegmentEntity
import browse.db.entity.TileContentSegmentEntity
import java.time.Instant

/**
 * A missing page identifier is stored as an empty string, and a missing page start is stored as
 * Instant.EPOCH.
 */
fun String.toRailContentSegmentsEntity(railId: String, position: Int, pageIdentifier: String?, pageStartingAt: Instant?): RailContentSegmentEntity = RailContentSegmentEntity(railId, pageIdentifier ?: "", position, this, pageStartingAt ?: Instant.EPOCH)
fun String.toTileItemDto(tileId: String, index: Int): TileContentSegmentEntity = TileContentSegmentEntity(tileId, index, this)
