/*
 * Maps browse tiles in two directions. mapTile reads a fetched tile's catalogue type and hands it
 * to the mapper for that type, then returns the resulting Content; types with no mapper are logged
 * and give null. toTileModel turns a TileDto into an entity input: it builds the pieces every tile
 * kind shares once (refresh policy and its events, actions, render hint, overlay duration and
 * call-to-action sets) and then dispatches on the tileInfo subtype. Only the collection branch
 * also gets the overlay preview reference, and only some playable branches get the viewing history
 * id.
 */
package app.mapper4

import browse.db.entity.*
import browse.dto.*
import app.browse.mapping.*
import app.catalog.model.*
import app.entity.input.*
import app.fetchable.*
import app.logging.*
import logging.Log2
import app.report.*
import com.dortano.feature.browse.mapper.data.AvailabilityMapperData
import com.dortano.feature.browse.mapper.data.RatingMapperData
import com.dortano.feature.browse.mapper.data.TuneInBadgeMapperData

/**
 * Each flag reaches only the branches that take it: isMedalStandingsEnabled goes only to Link,
 * isSampleContentEnabled only to Series, and rating data only to Programme, Episode and Series.
 * Collection gets neither the rating data nor any flag.
 */
fun TileFetchableEntity.mapTile(
    ratingMapperData: RatingMapperData,
    availabilityMapperData: AvailabilityMapperData,
    tuneInBadgeMapperData: TuneInBadgeMapperData,
    isMedalStandingsEnabled: Boolean,
    isBrameVanImprovementsEnabled: Boolean,
    isSampleContentEnabled: Boolean
): Content? {
    // A null or blank type is never passed to fromValue, so it falls through to the null branch below
    // and is logged as missing rather than as unmappable.
    val type = tile.type.takeUnless { it.isNullOrBlank() }?.let { CatalogueItemType.fromValue(it) }

    // The when is an expression over an enum plus null, so it must stay exhaustive; adding a
    // CatalogueItemType constant fails to compile until it gets a branch here.
    return when (type) {
        CatalogueItemType.Programme -> mapToContentItem(ratingMapperData, availabilityMapperData, tuneInBadgeMapperData, isBrameVanImprovementsEnabled)
        CatalogueItemType.Episode -> mapToEpisode(ratingMapperData, availabilityMapperData, tuneInBadgeMapperData, isBrameVanImprovementsEnabled)
        // Both short-form kinds share a single mapper.
        CatalogueItemType.ShortformClip, CatalogueItemType.ShortformTheatrical -> toPresentation(availabilityMapperData, tuneInBadgeMapperData, isBrameVanImprovementsEnabled)
        CatalogueItemType.SingleLiveEvent -> toLiveEventPage(availabilityMapperData, tuneInBadgeMapperData, isBrameVanImprovementsEnabled)
        CatalogueItemType.Collection -> mapCollection(availabilityMapperData, tuneInBadgeMapperData)
        CatalogueItemType.Series -> mapSeriesItem(ratingMapperData, availabilityMapperData, tuneInBadgeMapperData, isBrameVanImprovementsEnabled, isSampleContentEnabled)
        CatalogueItemType.LinearSlot -> toLinearSlot(isBrameVanImprovementsEnabled)
        CatalogueItemType.Link -> mapCatalogueLink(isMedalStandingsEnabled, tuneInBadgeMapperData, availabilityMapperData)
        CatalogueItemType.Epg -> mapEpgContent(availabilityMapperData, tuneInBadgeMapperData, isBrameVanImprovementsEnabled)
        // These types, Unknown and a missing type have no tile mapping and all end in null.
        CatalogueItemType.Season,
        CatalogueItemType.MenuLink,
        CatalogueItemType.ItemLink,
        CatalogueItemType.Sponsor,
        CatalogueItemType.Group,
        CatalogueItemType.Banner,
        CatalogueItemType.BannerSet,
        CatalogueItemType.ImageMaster,
        CatalogueItemType.LiveTile,
        CatalogueItemType.LinearAsset,
        CatalogueItemType.LinearChannel,
        CatalogueItemType.Unknown,
        null -> {
            // A missing or blank type is logged as a warning. A non-blank type that resolved to
            // one of the unmapped constants, Unknown included, is logged at info level with an
            // ErrorReport.
            if (tile.type.isNullOrBlank())
                Log2.warn(tag = "Browse") { "Tile [${tile.atomId}] without type" }
            else
                Log2.info(ErrorReport(), tag = "Browse") { "Could not map Tile with type ${tile.type}" }

            // Leaves mapTile directly with null instead of producing a value for the when.
            return null
        }
    }
}

/**
 * Returns null only for RailInfoHero (an unknown tile info); every other tile kind becomes an entity input sharing
 * the same refresh policy, actions, render hint and overlay values.
 */
fun TileDto.toTileModel(): TileEntityInput? {
    // Each event name becomes one row keyed by this tile's id and its zero-based position, so
    // ["a", "b"] gives indices 0 and 1; a null event list gives null rather than an empty list.
    val refreshPolicyEvents = refreshPolicy.event?.mapIndexed { i, eventName ->
        TileRefreshPolicyEventEntity(
            tileId = id,
            index = i,
            value = eventName
        )
    }
    // The refresh policy is required and is always converted; actions and render hint below are
    // optional and become null when absent.
    val refreshPolicyEntity = refreshPolicy.toSessionInfo()
    val actionsEntity = actions?.toLxItem()
    val renderHintEntity = renderHint?.toVideoRecord()
    // The overlay duration is the overlay's stream position, or null when the tile has no overlay.
    val overlayDuration = tileOverlay?.streamPosition
    // The overlay's call-to-action sets are built with this tile's id; without an overlay this
    // stays null.
    val overlayImages = tileOverlay?.ctaSets.toActionListEntity(
        tileId = id, tileOverlay?.ctasBucket
    )
    // The preview reference is used only by the collection branch below.
    val reference = tileOverlay?.preview?.toLxReference()
    // The history id goes only to the Episode, Programme, Series and SingleLiveEvent branches.
    val historyId = tellaVanId

    // Only collections carry the overlay reference; playable items carry the viewing history id
    return when (val info = tileInfo) {
        is CatalogueLinkDto -> info.toTile(id, refreshPolicyEntity, refreshPolicyEvents, actionsEntity, renderHintEntity, overlayDuration, overlayImages, tileType)
        is CollectionDto -> info.mapContainer(id, refreshPolicyEntity, refreshPolicyEvents, actionsEntity, renderHintEntity, overlayDuration, overlayImages, tileType, reference)
        is EpisodeDto -> info.mapToItem(id, refreshPolicyEntity, refreshPolicyEvents, actionsEntity, renderHintEntity, overlayDuration, overlayImages, tileType, historyId)
        is LinearSlotDto -> info.toAdSlot(id, refreshPolicyEntity, overlayImages, actionsEntity, renderHintEntity, overlayDuration, refreshPolicyEvents, tileType)
        is ProgrammeDto -> info.toProgramme(id, refreshPolicyEntity, refreshPolicyEvents, actionsEntity, renderHintEntity, overlayDuration, overlayImages, tileType, historyId)
        is SeriesDto -> info.mapSeries(id, refreshPolicyEntity, refreshPolicyEvents, actionsEntity, renderHintEntity, overlayDuration, overlayImages, tileType, historyId)
        is TrailerDto -> info.toShortFormItem(id, refreshPolicyEntity, refreshPolicyEvents, actionsEntity, renderHintEntity, overlayDuration, overlayImages, tileType)
        is SingleLiveEventDto -> info.toContentItem(id, refreshPolicyEntity, refreshPolicyEvents, actionsEntity, renderHintEntity, overlayDuration, overlayImages, tileType, historyId)
        is EpgDto -> info.toEpgEntityInput(id, refreshPolicyEntity, refreshPolicyEvents, actionsEntity, renderHintEntity, overlayDuration, overlayImages, tileType)
        is RailInfoHero -> {
            // RailInfoHero is logged with an ErrorReport, in the same way mapTile reports types it
            // cannot map.
            Log2.info(ErrorReport(), tag = "Browse") { "Unknown tile [${info.atomId}] type [${info.type}]" }
            // The when over tileInfo has no else branch yet is used as a value, so it must cover
            // every subtype; a new subtype fails to compile until it gets a branch.
            null
        }
    }
}
