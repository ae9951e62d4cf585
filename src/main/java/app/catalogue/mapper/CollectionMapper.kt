/*
 * Maps collection rails between the fetched CollectionDto, the RailEntityInput written to storage,
 * and the CollectionRail model. toCollectionEntity fills one RailEntity row and builds child rows
 * for images, asset campaign images, content segments, privacy restrictions and campaigns. All of
 * these are tied to the rail by the given id and pageId and stamped with loadedAt, and the DTO's
 * tiles are carried along. toRailModel works the other way: it reads the stored rail and its child
 * rows, maps a caller-supplied tile list through fetchRail, and wraps the surviving tiles in a
 * paged snapshot from the LazyLoader. Colours, link info, link rank, uri, external url and tile
 * image url are always stored as null for collections.
 */
package app.catalogue.mapper

import app.catalog.model.AvailabilityState
import app.catalog.model.CatalogueItemType
import app.catalog.model.CatalogueSource
import app.catalog.model.CollectionRail
import app.catalog.model.Content
import app.catalog.model.LinkType
import app.catalog.model.RailDefinition
import app.browse.mapping.associateByAtomId
import app.browse.mapping.associateByKey
import app.entity.input.RailEntityInput
import app.fetchable.RailFetchableEntity
import app.fetchable.TileFetchableEntity
import app.mapper4.toLxItem
import app.mapper4.toEntity
import app.mapper4.toCatalogEntry
import app.mapper4.fetchRail
import app.mapper4.toGridModel
import app.mapper4.toPageEntity
import app.mapper4.toPageModelFromRailImages
import app.mapper4.toPromoEntity
import app.mapper4.toPromoModel
import app.mapper4.toRailAssetCampaignImageEntity
import app.mapper4.toRailContentRef
import app.mapper4.toRailEntity
import app.mapper4.toRailPrivacyRestrictionEntity
import app.mapper4.toRailContentSegmentsEntity
import app.mapper4.toSessionInfo
import app.mapper4.toTimeline
import app.mapper4.toTimelineRecord
import app.mapper4.toVideoRecord
import browse.db.entity.RailEntity
import browse.db.entity.RailRefreshPolicyEventEntity
import browse.dto.ActionsDto
import browse.dto.CollectionDto
import browse.dto.ImageSource
import browse.dto.PlaybackSourceRecord
import com.dortano.core.lazyload.LazyLoader
import com.dortano.feature.browse.mapper.data.AvailabilityMapperData
import com.dortano.feature.browse.mapper.data.RatingMapperData
import com.dortano.feature.browse.mapper.data.TuneInBadgeMapperData
import java.time.Duration
import java.time.Instant

/**
 * Builds the storage input for a collection, with defaults that differ by field. A null pageId
 * becomes an empty string on the rail row but reaches the child mappers as null. A null loadedAt
 * gives the rail a startsAt of Instant.EPOCH, while children get null. A null isKidsContent is
 * stored as false, and null tiles become an empty list. Privacy restrictions, asset campaign
 * images, content segments and campaigns stay null when the DTO has none. scheduleInfo and
 * imageTemplate are converted only when present.
 */
fun CollectionDto.toCollectionEntity(
    id: String,
    pageId: String?,
    actions: ActionsDto?,
    playbackSourceRecord: PlaybackSourceRecord?,
    refreshPolicyEvents: List<RailRefreshPolicyEventEntity>,
    imageSource: ImageSource?,
    loadedAt: Instant?,
): RailEntityInput {
    // Every child mapper gets the same id, pageId and loadedAt as the rail itself, and takes its
    // position from the list index. For example, two privacy restrictions are stored with index 0
    // and 1 under railId = id. Each child row therefore carries the same keys as its rail.
    return RailEntityInput(
        rail = RailEntity(
            id = id,
            pageId = pageId.orEmpty(),
            uri = null,
            type = type,
            title = title,
            slug = slug,
            renderHint = imageSource?.toVideoRecord(),
            description = description,
            actions = actions?.toLxItem(),
            externalUrl = null,
            refreshPolicy = playbackSourceRecord?.toSessionInfo(),
            itemsCount = itemsCount,
            orientation = orientation,
            tagline = tagline,
            shortDescription = shortDescription,
            scheduleInfo = scheduleInfo?.toTimelineRecord(),
            atomId = atomId,
            imageTemplate = imageTemplate?.toPromoEntity(),
            startsAt = loadedAt ?: Instant.EPOCH,
            assetCampaign = assetCampaign?.toPageEntity(),
            catalogueType = catalogueType,
            colorDominant = null,
            colorSecondary = null,
            colorUnFocus = null,
            linkInfo = null,
            linkId = linkId,
            linkIdRank = null,
            sectionNavigation = sectionNavigation,
            tileImageUrl = null,
            maxItems = maxItems,
            state = state,
            isKidsContent = isKidsContent ?: false,
        ),
        refreshPolicyEvents = refreshPolicyEvents,
        images = images.mapIndexed { position, image ->
            image.toRailEntity(
                railId = id,
                position = position,
                pageId = pageId,
                fetchedAt = loadedAt,
            )
        },
        assetCampaignImages = assetCampaign?.images?.mapIndexed { position, image ->
            image.toRailAssetCampaignImageEntity(
                railId = id,
                index = position,
                pageId = pageId,
                railStartsAt = loadedAt,
            )
        },
        contentSegments = contentSegments?.mapIndexed { position, contentSegment ->
            contentSegment.toRailContentSegmentsEntity(
                railId = id,
                position = position,
                pageIdentifier = pageId,
                pageStartingAt = loadedAt,
            )
        },
        privacyRestrictions = privacyRestrictions?.mapIndexed { position, privacyRestriction ->
            privacyRestriction.toRailPrivacyRestrictionEntity(
                railId = id,
                index = position,
                pageId = pageId,
                railStartsAt = loadedAt,
            )
        },
        tiles = tiles.orEmpty(),
        campaigns = campaigns?.map { it.toEntity(id, pageId, loadedAt) },
    )
}

/**
 * Rebuilds the collection model from the stored rail and its child rows. The flags, the cooldown
 * and the mapper data are passed unchanged to every tile's fetchRail, so all tiles in one
 * rail are mapped under the same settings.
 */
fun RailFetchableEntity.toRailModel(
    tiles: List<TileFetchableEntity>,
    lazyLoader: LazyLoader<Content>,
    ratingMapperData: RatingMapperData,
    availabilityMapperData: AvailabilityMapperData,
    tuneInBadgeMapperData: TuneInBadgeMapperData,
    mapToModelLoadersFromTileFetchableEntities: Boolean,
    isAllowUnmatchedIds: Boolean,
    isDeferTileEnrichment: Boolean,
    fastRailRefreshCooldown: Duration,
    isRailRefreshDeferred: Boolean,
): CollectionRail {
    // The images are mapped twice, once grouped by area and once by type, so the model can look an
    // image up either way. For stored rows, a missing state and a missing kids flag are handled by
    // AvailabilityState.fromValue and by the stored default rather than here.
    return CollectionRail(
        id = RailDefinition.ContentId.of(rail.id),
        atomId = RailDefinition.AtomId(rail.atomId),
        metadata = toGridModel(),
        type = CatalogueItemType.fromValue(rail.type),
        title = rail.title,
        slug = rail.slug,
        catalogueType = rail.catalogueType?.let { CatalogueSource.fromValue(it) },
        description = rail.description,
        linkId = rail.linkId?.let { LinkType.fromLinkId(it) },
        maxItems = rail.maxItems,
        shouldShowBrandAnimation = null,
        imagesByArea = images.map { it.toRailContentRef() }.associateByAtomId(),
        sectionNavigation = rail.sectionNavigation,
        images = images.map { it.toRailContentRef() }.associateByKey(),
        imageTemplate = rail.imageTemplate?.toPromoModel(),
        shortDescription = rail.shortDescription,
        contentSegments = contentSegments.map { it.value },
        sponsors = sponsors.map { it.toCatalogEntry() },
        // Tiles that cannot be mapped to a loader are skipped.
        tiles = lazyLoader.pagedSnapshot(
            tiles.mapNotNull {
                // The arguments are passed by position, and four of them are Booleans, so they
                // must stay in the order of fetchRail's parameters: swapping two flags would still
                // compile but change the mapping. Each tile is mapped on its own with the same
                // settings. The tiles that survive keep the order of the input list before
                // lazyLoader.pagedSnapshot wraps them. An empty tiles list gives pagedSnapshot an
                // empty input.
                it.fetchRail(
                    ratingMapperData,
                    availabilityMapperData,
                    tuneInBadgeMapperData,
                    mapToModelLoadersFromTileFetchableEntities,
                    isAllowUnmatchedIds,
                    isDeferTileEnrichment,
                    fastRailRefreshCooldown,
                    isRailRefreshDeferred,
                )
            },
        ),
        orientation = rail.orientation,
        showAds = isShowAdsEnabled,
        tagline = rail.tagline,
        scheduleInfo = rail.scheduleInfo?.toTimeline(),
        assetCampaign = rail.assetCampaign?.toPageModelFromRailImages(assetCampaignImages),
        privacyRestrictions = privacyRestrictions.map { it.value },
        state = AvailabilityState.fromValue(rail.state),
        isKidsContent = rail.isKidsContent,
    )
}
