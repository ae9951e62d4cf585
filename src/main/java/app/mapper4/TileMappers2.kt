/*
 * Maps tile live details (DrareLia) between API DTOs, stored entities and the catalog model.
 * Writing copies items and their view elements as they come. Reading back filters at two levels:
 * an item with null or empty view elements is dropped, and within an item, an element whose type
 * does not resolve or whose value is empty is dropped too. toTileEntityFromRow takes live details
 * only from tile types that carry them and returns null for the others.
 */
package app.mapper4

import app.catalog.model.DrareLia
import app.catalog.model.DrareLia.DrareLiaItem
import app.catalog.model.DrareLia.DrareLiaItem.ViewElements
import app.catalog.model.DrareLia.DrareLiaItem.ViewElements.ViewElementType
import browse.db.entity.DrareLiaElementsEntity
import browse.db.entity.TileDrareLiaEntity
import browse.db.entity.TileLiveItem
import browse.dto.CatalogueItem
import browse.dto.CatalogueLinkDto
import browse.dto.CollectionDto
import browse.dto.EpgDto
import browse.dto.EpisodeDto
import browse.dto.LinearSlotDto
import browse.dto.DrareLiaDataDto
import browse.dto.DrareLiaDto
import browse.dto.DrareLiaItemDto
import browse.dto.ProgrammeDto
import browse.dto.RailInfoHero
import browse.dto.SeriesDto
import browse.dto.SingleLiveEventDto
import browse.dto.TileDto
import browse.dto.TrailerDto
import com.dortano.core.common.extensions.isNotNullOrEmpty

// DrareLiaElementsEntity → ViewElements; null when the type is unknown or the value is empty
fun DrareLiaElementsEntity.toTileImage(): ViewElements? {
    // If fromValue does not resolve the type, the element maps to null, and mapNotNull in
    // toTileImageSet then leaves it out of the item.
    val type = ViewElementType.fromValue(type.orEmpty()) ?: return null
    val value = value.orEmpty()
    // A null value was folded into an empty string just above, so this single check rejects both
    // null and empty values.
    if (value.isEmpty()) return null
    return ViewElements(type = type, accessibilityLabel = accessibilityText, value = value)
}

// TileLiveItem → DrareLiaItem
fun TileLiveItem.toTileImageSet() = DrareLiaItem(
    statsType = statsType,
    viewElements = viewElements?.mapNotNull { it.toTileImage() }.orEmpty(),
)

// TileDrareLiaEntity → DrareLia; items without view elements are skipped
fun TileDrareLiaEntity.toTileModel() =
    DrareLia(
        id = tileId,
        itemCycleLengthSeconds = itemCycleLengthSeconds,
        items = items.orEmpty()
            .filter { it.viewElements.isNotNullOrEmpty() }
            .map { it.toTileImageSet() },
        refreshPolicy = refreshPolicy?.let { it.toSession(emptyList(), it.cooldown) },
        actions = actions?.toWxItem(),
        updatedAt = updatedAt,
    )

// API → entity
fun DrareLiaDataDto.toImageEntity() = DrareLiaElementsEntity(
    type = type,
    value = value,
    accessibilityText = accessibilityText,
)

fun DrareLiaItemDto.toImageSetEntity() = TileLiveItem(
    statsType = statsType,
    viewElements = viewElements?.map { it.toImageEntity() },
)

/**
 * Items and view elements are stored unfiltered here. The empty ones and those with unresolved
 * types are only dropped when read back through toTileModel.
 */
fun DrareLiaDto.toTileEntity(tileId: String) = TileDrareLiaEntity(
    tileId = tileId,
    itemCycleLengthSeconds = itemCycleLengthSeconds,
    items = items?.map { it.toImageSetEntity() },
    refreshPolicy = refreshPolicy?.toSessionInfo(),
    actions = actions?.toLxItem(),
)

// Only tile types that carry live details produce an entity
fun TileDto.toTileEntityFromRow(tileId: String): TileDrareLiaEntity? = when (val info = tileInfo) {
    is CollectionDto -> null
    is SeriesDto -> info.drareLia?.toTileEntity(tileId)
    is LinearSlotDto -> info.drareLia?.toTileEntity(tileId)
    is ProgrammeDto -> info.drareLia?.toTileEntity(tileId)
    is SingleLiveEventDto -> info.drareLia?.toTileEntity(tileId)
    is EpisodeDto -> info.drareLia?.toTileEntity(tileId)
    is EpgDto -> info.drareLia?.toTileEntity(tileId)
    is TrailerDto -> null
    is RailInfoHero -> null
    is CatalogueLinkDto -> null
}
