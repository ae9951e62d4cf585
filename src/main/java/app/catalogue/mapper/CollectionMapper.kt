package app.catalogue.mapper

import app.catalog.model.AvailabilityState
import app.catalog.model.CatalogueItemType
import app.catalog.model.CatalogueSource
import app.catalog.model.CollectionRail
import app.catalog.model.Content
import app.catalog.model.LinkType
import app.catalog.model.RailDefinition
import app.browse.mapping.toAreaImageMap
import app.browse.mapping.toTypeImageMap
import app.entity.input.RailEntityInput
import app.fetchable.RailFetchableEntity
import app.fetchable.TileFetchableEntity
import app.mapper4.toActionsEntity
import app.mapper4.toCampaignEntity
import app.mapper4.toCatalogEntry
import app.mapper4.toContentLoader
import app.mapper4.toGridModel
import app.mapper4.toPageEntity
import app.mapper4.toPageModelFromRailImages
import app.mapper4.toPromoEntity
import app.mapper4.toPromoModel
import app.mapper4.toRailAssetCampaignImageEntity
import app.mapper4.toRailContentRef
import app.mapper4.toRailEntity
import app.mapper4.toRailPrivacyRestriction
import app.mapper4.toSegmentsEntity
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
 * Builds the rail row plus its child rows for a collection rail. The child lists keep their list
 * index as position, so the stored order matches the order in the DTO. Null child lists on the DTO
 * stay null here; they do not become empty lists.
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
    // Collections carry no uri, externalUrl, colours, linkInfo, linkIdRank or tileImageUrl, so
    // those fields are null. A missing isKidsContent is stored as false, and a missing loadedAt is
    // stored as startsAt = Instant.EPOCH. That makes the row look older than any real load time.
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
            actions = actions?.toActionsEntity(),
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
                startsAt = loadedAt,
            )
        },
        assetCampaignImages = assetCampaign?.images?.mapIndexed { position, image ->
            image.toRailAssetCampaignImageEntity(
                railId = id,
                position = position,
                pageId = pageId,
                startsAt = loadedAt,
            )
        },
        contentSegments = contentSegments?.mapIndexed { position, contentSegment ->
            contentSegment.toSegmentsEntity(
                railId = id,
                position = position,
                pageId = pageId,
                startsAt = loadedAt,
            )
        },
        privacyRestrictions = privacyRestrictions?.mapIndexed { position, privacyRestriction ->
            privacyRestriction.toRailPrivacyRestriction(
                railId = id,
                position = position,
                pageId = pageId,
                startsAt = loadedAt,
            )
        },
        tiles = tiles.orEmpty(),
        campaigns = campaigns?.map { it.toCampaignEntity(id, pageId, loadedAt) },
    )
}

/**
 * Rebuilds the collection model from the stored rail and its child rows. The flags, the cooldown
 * and the mapper data are passed unchanged to every tile's toContentLoader, so all tiles in one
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
    // AvailabilityState.lookup and by the stored default rather than here.
    return CollectionRail(
        contentId = RailDefinition.ContentId.of(rail.id),
        atomId = RailDefinition.AtomId(rail.atomId),
        metadata = toGridModel(),
        contentType = CatalogueItemType.lookup(rail.type),
        title = rail.title,
        slug = rail.slug,
        catalogueType = rail.catalogueType?.let { CatalogueSource.lookup(it) },
        description = rail.description,
        linkId = rail.linkId?.let { LinkType.of(value = it) },
        maxItems = rail.maxItems,
        shouldShowBrandAnimation = null,
        imagesByArea = images.map { it.toRailContentRef() }.toAreaImageMap(),
        sectionNavigation = rail.sectionNavigation,
        images = images.map { it.toRailContentRef() }.toTypeImageMap(),
        imageTemplate = rail.imageTemplate?.toPromoModel(),
        shortDescription = rail.shortDescription,
        contentSegments = contentSegments.map { it.value },
        sponsors = sponsors.map { it.toCatalogEntry() },
        // Tiles that cannot be mapped to a loader are skipped.
        tiles = lazyLoader.load(
            tiles.mapNotNull {
                // A null result drops that tile, so the loaded list can be shorter than the tiles
                // passed in. Item counts shown to users should therefore not assume the two sizes
                // match.
                it.toContentLoader(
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
        state = AvailabilityState.lookup(rail.state),
        isKidsContent = rail.isKidsContent,
    )
}
