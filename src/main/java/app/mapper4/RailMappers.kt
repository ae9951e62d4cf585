/*
 * Maps content advisories between the DTO, the Advisory2 model and three stored shapes: a
 * rail-level JSON entity, a tile advisory row and a channel-list entry. Each mapper copies id,
 * pictogram, group and rank and rebuilds terms as abbreviation and description pairs in their
 * original order. Reading into the model turns null terms into an empty list, while writing from
 * the DTO keeps null terms null, so a write followed by a read turns null into empty.
 */
package app.mapper4

import app.catalog.model.Advisory2
import browse.db.entity.AdvisoryJsonEntity
import browse.db.entity.ChannelListEntry
import browse.db.entity.TileChannelAdvisoryTermsEntity
import browse.db.entity.TileAdvisoryEntity
import browse.db.entity.TileAdvisoryTermsEntity
import browse.dto.AdvisoryDto

// Rail-level (RailAdvisory)
fun AdvisoryJsonEntity.toWxRail(): Advisory2 = Advisory2(
    id = id,
    terms = terms?.map { it.toWxOption() } ?: emptyList(),
    pictogram = pictogram,
    group = group,
    rank = rank
)

/**
 * Shared by the rail and tile-level A readers; channel-list terms have their own entity type, so
 * they need the private toWxOptionFromTile.
 */
fun TileAdvisoryTermsEntity.toWxOption(): Advisory2.Term = Advisory2.Term(
    abbreviation = abbreviation,
    description = description
)

fun AdvisoryDto.toLxRail(): AdvisoryJsonEntity = AdvisoryJsonEntity(
    id = id,
    terms = terms?.map { TileAdvisoryTermsEntity(abbreviation = it.abbreviation, description = it.description) },
    pictogram = pictogram,
    group = group,
    rank = rank
)

// Tile-level A (TileAdvisory)
fun TileAdvisoryEntity.toWxRailFromTileA(): Advisory2 = Advisory2(
    id = id,
    terms = terms?.map { it.toWxOption() } ?: emptyList(),
    pictogram = pictogram,
    group = group,
    rank = rank
)

/**
 * Same copy as toLxRail, but keyed by tile and position, with the advisory id stored as id. Null terms
 * stay null.
 */
fun AdvisoryDto.toTileE(tileId: String, index: Int): TileAdvisoryEntity = TileAdvisoryEntity(
    tileId = tileId,
    index = index,
    id = id,
    pictogram = pictogram,
    group = group,
    rank = rank,
    terms = terms?.map { TileAdvisoryTermsEntity(abbreviation = it.abbreviation, description = it.description) }
)

// Tile-level B (ChannelListAdvisory)
fun AdvisoryDto.toTileM(tileId: String, index: Int): ChannelListEntry = ChannelListEntry(
    tileId = tileId,
    entryIndex = index,
    id = id,
    pictogram = pictogram,
    group = group,
    rank = rank,
    terms = terms?.map { TileChannelAdvisoryTermsEntity(abbreviation = it.abbreviation, description = it.description) }
)

/**
 * The tile id and entryIndex are dropped, as Advisory2 has no field for them.
 */
fun ChannelListEntry.toWxRailFromTileB(): Advisory2 = Advisory2(
    id = id,
    terms = terms?.map { it.toWxOptionFromTile() } ?: emptyList(),
    pictogram = pictogram,
    group = group,
    rank = rank
)

private fun TileChannelAdvisoryTermsEntity.toWxOptionFromTile(): Advisory2.Term = Advisory2.Term(
    abbreviation = abbreviation,
    description = description
)
