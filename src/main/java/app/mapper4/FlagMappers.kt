/*
 * Maps placement tags between the DTO, a JSON-stored entity, a per-tile row and the model. Writing
 * keeps a null primary as null; both readers turn it into false.
 */
package app.mapper4

import app.catalog.model.PlacementTags
import browse.db.entity.PlacementTagJsonEntity
import browse.db.entity.TilePlacementTagEntity
import app.shortform.PlacementTagsDto

/**
 * A null primary becomes false, so the model never sees null.
 */
fun PlacementTagJsonEntity.toFlags(): PlacementTags = PlacementTags(
    value = value,
    primary = primary ?: false
)

fun PlacementTagsDto.toTileData(): PlacementTagJsonEntity = PlacementTagJsonEntity(
    value = value,
    primary = primary
)

/**
 * Position is kept in index, so tag order can be restored when rows are read back.
 */
fun PlacementTagsDto.toTile(tileId: String, index: Int): TilePlacementTagEntity = TilePlacementTagEntity(
    tileId = tileId,
    index = index,
    value = value,
    primary = primary
)

fun TilePlacementTagEntity.toFlagsFromTile(): PlacementTags = PlacementTags(
    value = value,
    primary = primary ?: false
)
