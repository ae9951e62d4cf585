/*
 * Turns fetched rail entities and their tiles into RailDefinition models, and turns BrowseRail
 * DTOs into rail entity inputs for storage. On the read side, the numeric-free rail type string is
 * resolved to a CatalogueItemType and only Link and Collection produce a model. On the write side,
 * only catalogue-link and collection rail info produce an entity. Every other kind is logged under
 * the "Browse" tag and yields null, so callers must expect null in both directions.
 */
package app.mapper4

import app.catalog.model.CatalogueItemType
import app.catalog.model.Content
import app.catalog.model.RailDefinition
import app.catalogue.mapper.toCatalogueLinkEntity
import app.catalogue.mapper.toCollectionEntity
import app.catalogue.mapper.toPageModel
import app.catalogue.mapper.toRailModel
import app.entity.input.RailEntityInput
import app.fetchable.RailFetchableEntity
import app.fetchable.TileFetchableEntity
import app.report.ErrorReport
import browse.db.entity.RailRefreshPolicyEventEntity
import browse.dto.BrowseRail
import browse.dto.CatalogueLinkDto
import browse.dto.CollectionDto
import browse.dto.RailInfoDto
import browse.dto.RailInfoHero
import com.dortano.core.lazyload.LazyLoader
import com.dortano.feature.browse.mapper.data.AvailabilityMapperData
import com.dortano.feature.browse.mapper.data.RatingMapperData
import com.dortano.feature.browse.mapper.data.TuneInBadgeMapperData
import java.time.Duration
import java.time.Instant
import logging.Log2

/**
 * Only one rail is mapped, and the rest of the map is ignored.
 */
fun Map<RailFetchableEntity, List<TileFetchableEntity>>.mapFirstRail(
    tileLazyLoader: LazyLoader<Content>,
    ratingMapperData: RatingMapperData,
    availabilityMapperData: AvailabilityMapperData,
    tuneInBadgeMapperData: TuneInBadgeMapperData,
    isNowAndNextEnabled: Boolean,
    isNowAndNextShowDurationsEnabled: Boolean,
    isNowAndNextShowProgressIndicatorEnabled: Boolean,
    fastRailRefreshCooldown: Duration,
    isFastRailRefreshEnabled: Boolean,
): RailDefinition? {
    // "First" means first in the map's iteration order. An empty map returns null before any
    // mapping is done.
    val railFetchableEntity = this.entries.firstOrNull() ?: return null

    // Every setting is passed through unchanged to mapRail, together with the tiles stored for
    // that rail.
    return railFetchableEntity.key.mapRail(
        railFetchableEntity.value,
        tileLazyLoader,
        ratingMapperData,
        availabilityMapperData,
        tuneInBadgeMapperData,
        isNowAndNextEnabled,
        isNowAndNextShowDurationsEnabled,
        isNowAndNextShowProgressIndicatorEnabled,
        fastRailRefreshCooldown,
        isFastRailRefreshEnabled
    )
}

fun RailFetchableEntity.mapRail(
    tiles: List<TileFetchableEntity>,
    tileLazyLoader: LazyLoader<Content>,
    ratingMapperData: RatingMapperData,
    availabilityMapperData: AvailabilityMapperData,
    tuneInBadgeMapperData: TuneInBadgeMapperData,
    isNowAndNextEnabled: Boolean,
    isNowAndNextShowDurationsEnabled: Boolean,
    isNowAndNextShowProgressIndicatorEnabled: Boolean,
    fastRailRefreshCooldown: Duration,
    isFastRailRefreshEnabled: Boolean,
): RailDefinition? {
    // The rail's type string decides which branch builds the model.
    val catalogueItemType = CatalogueItemType.fromValue(rail.type)

    // The when has no else, so it compiles only while every CatalogueItemType constant is listed.
    // A new constant must be placed in a branch before this builds.
    return when (catalogueItemType) {
        // Link rails are built from the rail alone, and the tiles and feature settings go unused.
        CatalogueItemType.Link -> toPageModel()
        // Only collection rails use the tiles, the lazy loader and the now-and-next and
        // fast-refresh settings.
        CatalogueItemType.Collection -> toRailModel(
            tiles,
            tileLazyLoader,
            ratingMapperData,
            availabilityMapperData,
            tuneInBadgeMapperData,
            isNowAndNextEnabled,
            isNowAndNextShowDurationsEnabled,
            isNowAndNextShowProgressIndicatorEnabled,
            fastRailRefreshCooldown,
            isFastRailRefreshEnabled
        )

        // Each of these types, Unknown included, is logged and returns null instead of throwing.
        CatalogueItemType.BannerSet,
        CatalogueItemType.Group,
        CatalogueItemType.Episode,
        CatalogueItemType.LinearSlot,
        CatalogueItemType.Programme,
        CatalogueItemType.ShortformClip,
        CatalogueItemType.ShortformTheatrical,
        CatalogueItemType.SingleLiveEvent,
        CatalogueItemType.LiveTile,
        CatalogueItemType.Season,
        CatalogueItemType.Series,
        CatalogueItemType.LinearChannel,
        CatalogueItemType.LinearAsset,
        CatalogueItemType.Epg,
        CatalogueItemType.MenuLink,
        CatalogueItemType.ItemLink,
        CatalogueItemType.Banner,
        CatalogueItemType.ImageMaster,
        CatalogueItemType.Sponsor,
        CatalogueItemType.Unknown -> {
            // this@mapRail names the receiving RailFetchableEntity, since a bare this inside the
            // lambda would not mean the rail.
            Log2.info(ErrorReport(), tag = "Browse") { describeUnmappedRail(this@mapRail) }
            null
        }
    }
}

/**
 * The message names the rail's type string, so an unmapped rail can be traced to its type.
 */
private fun describeUnmappedRail(railFetchableEntity: RailFetchableEntity): String {
    return "Could not map Rail with type ${railFetchableEntity.rail.type}"
}

fun BrowseRail.toEntity(
    pageId: String?,
    pageUpdatedAt: Instant?,
): RailEntityInput? {
    val railRefreshPolicyResponse = refreshPolicy
    // Each refresh-policy event becomes one row whose index is its position, so events [a, b] give
    // rows with index 0 and 1. A null pageId is stored as an empty string and a null pageUpdatedAt
    // as Instant.EPOCH. When there is no policy or no event list, the result is null.
    val railRefreshPolicy: List<RailRefreshPolicyEventEntity>? =
        railRefreshPolicyResponse?.event?.mapIndexed { index, event ->
            RailRefreshPolicyEventEntity(
                railId = id,
                index = index,
                pageId = pageId ?: "",
                value = event,
                railStartsAt = pageUpdatedAt ?: Instant.EPOCH,
            )
        }

    // The when is returned with no else, so these three branches must cover every RailInfoDto kind
    // for this to compile. Both entity branches receive the raw refresh policy and the event rows,
    // with a null event list turned into an empty one. loadedAt receives pageUpdatedAt as it is,
    // possibly null, unlike the event rows.
    return when (val railInfo = this.railInfo) {
        is CatalogueLinkDto -> railInfo.toCatalogueLinkEntity(
            id = id,
            pageId = pageId,
            actions = actions,
            playbackSourceRecord = refreshPolicy,
            refreshPolicyEvents = railRefreshPolicy.orEmpty(),
            imageSource = renderHint,
            loadedAt = pageUpdatedAt
        )

        is CollectionDto -> railInfo.toCollectionEntity(
            id = id,
            pageId = pageId,
            actions = actions,
            playbackSourceRecord = refreshPolicy,
            refreshPolicyEvents = railRefreshPolicy.orEmpty(),
            imageSource = renderHint,
            loadedAt = pageUpdatedAt
        )

        is RailInfoHero -> {
            // Hero rails are not stored. They are only logged, and null is returned.
            Log2.info(ErrorReport(), tag = "Browse") { describeUnknownRail(railInfo) }
            null
        }
    }
}

private fun describeUnknownRail(railInfo: RailInfoDto): String {
    // The cast throws for any other RailInfoDto kind, so this may be called only with a
    // RailInfoHero, as the hero branch above does.
    val infoHero = railInfo as RailInfoHero
    return "Unknown rail [${infoHero.id}] type [${infoHero.type}]"
}
