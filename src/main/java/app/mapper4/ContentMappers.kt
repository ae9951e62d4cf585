/*
 * Maps images between API DTOs, database entities and the catalog Image model, in both directions.
 * Reading back, only tile images keep areaOption and renderHint, and rail and sponsor images drop
 * typesUsed. Writing, a missing URL or page id becomes an empty string and a missing fetch time
 * becomes the epoch. Tile images are the exception: they keep the URL exactly as given.
 */
package app.mapper4

import app.catalog.model.Image
import app.catalog.model.Image.ImageArea
import app.catalog.model.Image.ImageAreaOption
import app.catalog.model.Image.ImageType
import browse.db.entity.ImageJsonEntity
import browse.db.entity.RailImageEntity
import browse.db.entity.RailSponsorImageEntity
import browse.db.entity.TileImageEntity
import browse.dto.ImageDto
import java.time.Instant

// ImageJsonEntity → Image
fun ImageJsonEntity.toContentRef(): Image = Image(
    type = ImageType.fromValue(type),
    url = url,
    area = area?.let(ImageArea::fromValue),
    areaOption = null,
    renderHint = null,
    typesUsed = typesUsed,
)

// RailImageEntity → Image
fun RailImageEntity.toRailContentRef(): Image = Image(
    type = ImageType.fromValue(type),
    url = url,
    area = area?.let(ImageArea::fromValue),
    areaOption = null,
    renderHint = null,
    typesUsed = null,
)

// RailSponsorImageEntity → Image
fun RailSponsorImageEntity.toSponsorContentRef(): Image = Image(
    type = ImageType.fromValue(type),
    url = url,
    area = area?.let(ImageArea::fromValue),
    areaOption = null,
    renderHint = null,
    typesUsed = null,
)

// TileImageEntity → Image
fun TileImageEntity.toTileContentRef(): Image = Image(
    type = ImageType.fromValue(type),
    url = url ?: "",
    area = area?.let(ImageArea::fromValue),
    areaOption = areaOption?.let(ImageAreaOption::fromValue),
    renderHint = renderHint?.toVideoInfo(),
    typesUsed = typesUsed,
)

// API → entity
fun ImageDto.toRailRecord() = ImageJsonEntity(
    type = type,
    url = url.orEmpty(),
    area = area,
    typesUsed = typesUsed,
)

/**
 * The position is stored as the index column. A null fetchedAt falls back to Instant.EPOCH, so
 * railStartsAt is always set.
 */
fun ImageDto.toRailEntity(railId: String, position: Int, pageId: String?, fetchedAt: Instant?) =
    RailImageEntity(
        railId = railId,
        index = position,
        pageId = pageId.orEmpty(),
        type = type,
        url = url.orEmpty(),
        area = area,
        railStartsAt = fetchedAt ?: Instant.EPOCH,
    )

/**
 * Uses the same fallbacks as toRailEntity, but records no position and puts the start time in
 * sponsorStartsAt.
 */
fun ImageDto.toSponsorEntity(sponsorId: String, railId: String, pageId: String?, fetchedAt: Instant?) =
    RailSponsorImageEntity(
        sponsorId = sponsorId,
        railId = railId,
        pageId = pageId.orEmpty(),
        type = type,
        url = url.orEmpty(),
        area = area,
        sponsorStartsAt = fetchedAt ?: Instant.EPOCH,
    )

/**
 * Records no page id or fetch time. A null url stays null here and only becomes an empty string
 * when read back through toTileContentRef.
 */
fun ImageDto.toTileEntity(tileId: String, index: Int) = TileImageEntity(
    tileId = tileId,
    index = index,
    type = type,
    url = url,
    area = area,
    areaOption = areaOption,
    renderHint = renderHint?.toVideoRecord(),
    typesUsed = typesUsed,
)
