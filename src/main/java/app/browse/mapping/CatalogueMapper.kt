/*
 * Builds catalogue tiles in both directions between the stored tile rows and the browse model.
 * mapCatalogueLink reads a TileFetchableEntity (a tile plus its child lists such as images,
 * content segments, sponsors and badging tracks) and returns a CatalogueLink. It returns null,
 * logging an error, when the tile has no usable type or atomId. toTile goes the other way: it
 * flattens a CatalogueLinkDto into a TileEntityInput whose child rows carry the tile id as owner.
 * The sourceId passed to toTile is stored as tileType, and mapCatalogueLink later copies
 * tile.tileType into the tracking metadata.
 */
package app.browse.mapping

import app.catalog.model.CatalogueItemType
import app.catalog.model.CatalogueLink
import app.catalog.model.CatalogueSource
import app.catalog.model.Content
import app.catalog.model.LinkType
import app.entity.input.TileEntityInput
import app.fetchable.TileFetchableEntity
import app.mapper4.toAudioTrack
import app.mapper4.toCatalogEntryFromDetail
import app.mapper4.toContentDto
import app.mapper4.toContentModel
import app.mapper4.toTileItemDto
import app.mapper4.toShowEntity
import app.mapper4.toImageEntity
import app.mapper4.toImageModel
import app.mapper4.toPageEntity
import app.mapper4.toPageModel
import app.mapper4.toPageModelFromTileImages
import app.mapper4.toTileContentRef
import app.mapper4.toTileEntity
import app.mapper4.toTileImageEntity
import app.mapper4.toTrackRecord
import app.mapper4.toTrackSet
import app.mapper4.toVideoFormat
import app.report.ErrorReport
import browse.db.entity.ActionsEntity
import browse.db.entity.RefreshPolicyEntity
import browse.db.entity.RenderHintEntity
import browse.db.entity.GenreTag
import browse.db.entity.TileEntity
import browse.db.entity.TileRefreshPolicyEventEntity
import browse.dto.CatalogueLinkDto
import com.dortano.feature.browse.mapper.data.AvailabilityMapperData
import com.dortano.feature.browse.mapper.data.TuneInBadgeMapperData
import logging.Log2
import java.time.Duration

/**
 * Returns null for tiles that cannot be shown, so callers are expected to drop null results rather
 * than treat them as failures. The two mapper data objects are only passed through, to the badging
 * and trailer conversions.
 */
internal fun TileFetchableEntity.mapCatalogueLink(
    isMedalStandingsEnabled: Boolean,
    tuneInBadgeMapperData: TuneInBadgeMapperData,
    availabilityMapperData: AvailabilityMapperData,
): CatalogueLink? {
    // A blank type counts as missing, so both null and a whitespace-only string take the logged
    // null path below. CatalogueItemType.fromValue is only reached with a non-blank value.
    val type = tile.type?.takeUnless { it.isBlank() }
    if (type == null) {
        Log2.error(ErrorReport(), tag = "Browse") { "CatalogueLink [${tile.id}] without type" }
        return null
    }
    // AtomId gets the same blank check as type. The checked value is used twice: as the link's
    // AtomId and as editorialId in the tracking metadata.
    val atomId = tile.atomId?.takeUnless { it.isBlank() }
    if (atomId == null) {
        Log2.error(ErrorReport(), tag = "Browse") { "CatalogueLink [${tile.id}] without atomId" }
        return null
    }
    // The resolved LinkType is used both for the feature check below and as the model's linkId
    // field, so the lookup runs only once. When tile.linkId is null, linkId stays null.
    val linkId = tile.linkId?.let { LinkType.fromLinkId(it) }
    // Unlike the missing-field cases above, a LiveImage link hidden by the disabled flag is
    // dropped without logging. For example, with the flag false and linkId LiveImage the result is
    // null; with the flag true the same tile is mapped normally.
    if (!isMedalStandingsEnabled && linkId == LinkType.LiveImage) {
        return null
    }
    // The image references are converted once and reused, because the model needs two views of the
    // same list. One view is keyed through associateByKey and the other is grouped by area through
    // associateByAtomId.
    val images = images.map { it.toTileContentRef() }
    // Several fields are filled from child lists instead of from the tile row: badging combines
    // tile.badging with the separate audio-track and video-format rows, and assetCampaign is
    // rebuilt together with its own image rows. A null trailers list becomes an empty list.
    // AccessibilityText and the first two tracking values are always null here.
    return CatalogueLink(
        id = Content.Id(tile.id),
        atomId = Content.AtomId(atomId),
        metadata = toPageModel(),
        type = CatalogueItemType.fromValue(type),
        sectionNavigation = tile.sectionNavigation,
        title = tile.title,
        trackingMetadata = Content.TrackingMetadata(null, null, tileType = tile.tileType, editorialId = atomId, styleMap = tile.styleMap),
        slug = tile.slug,
        images = images.associateByKey(),
        imagesByArea = images.associateByAtomId(),
        catalogueType = tile.catalogueType?.let { CatalogueSource.fromValue(it) },
        colorDominant = tile.colorDominant,
        colorSecondary = tile.colorSecondary,
        colorUnfocus = tile.colorUnfocus,
        linkId = linkId,
        linkInfo = tile.linkInfo?.toImageModel(),
        linkIdRank = tile.linkIdRank,
        contentSegments = contentSegments.map { it.value },
        sponsors = sponsors.map { it.toCatalogEntryFromDetail() },
        maxItems = tile.maxItems,
        orientation = tile.orientation,
        uri = tile.uri,
        externalUrl = tile.externalUrl,
        tagline = tile.tagline,
        tileImageUrl = tile.tileImageUrl,
        accessibilityText = null,
        badging = tile.badging.toTrackSet(badgingAudioTracks, badgingVideoFormats, tuneInBadgeMapperData),
        assetCampaign = tile.assetCampaign?.toPageModelFromTileImages(assetCampaignImages),
        trailers = tile.trailers.orEmpty().map { it.toContentModel(availabilityMapperData) },
        contentExperienceFeatures = tile.contentExperienceFeatures,
    )
}

/**
 * Flattens one link DTO into a TileEntityInput keyed by id. Every child row (audio tracks, video
 * formats, images, content segments, tile images, sponsors) gets id as its owner plus its list
 * index, so the index preserves the DTO's order when the rows are read back. Fields the link
 * payload does not carry are stored as null rather than defaulted.
 */
internal fun CatalogueLinkDto.toTile(
    id: String,
    refreshPolicy: RefreshPolicyEntity,
    refreshPolicyEvents: List<TileRefreshPolicyEventEntity>?,
    actions: ActionsEntity?,
    renderHint: RenderHintEntity?,
    collectionDuration: Duration?,
    tileDetails: List<GenreTag>?,
    sourceId: String?,
) = TileEntityInput(
    tile = TileEntity(
        id = id,
        atomId = atomId,
        type = type,
        renderHint = renderHint,
        actions = actions,
        title = title,
        slug = slug,
        classification = null,
        sectionNavigation = sectionNavigation,
        ottCertificate = null,
        synopsisShort = null,
        synopsisLong = null,
        channel = null,
        duration = null,
        programmeUuid = null,
        seriesUuid = null,
        providerVariantId = null,
        ageRating = null,
        isKidsContent = null,
        runtime = null,
        providerId = null,
        year = null,
        rating = null,
        upcoming = null,
        episodeName = null,
        episodeTitle = null,
        number = null,
        providerSeriesId = null,
        seasonNumber = null,
        seriesId = null,
        airingType = null,
        displayStartTime = null,
        exploreEnabled = null,
        startTimeEpoch = null,
        tagline = tagline,
        description = null,
        seriesName = null,
        seasonCount = null,
        serviceKey = null,
        streamPosition = collectionDuration,
        catalogueType = catalogueType,
        colorDominant = colorDominant,
        colorUnfocus = colorUnfocus,
        colorSecondary = colorSecondary,
        linkId = linkId,
        linkInfo = linkInfo?.toImageEntity(),
        linkIdRank = linkIdRank,
        maxItems = maxItems,
        orientation = orientation,
        uri = uri,
        externalUrl = externalUrl,
        tileImageUrl = tileImageUrl,
        itemsCount = null,
        timestamp = null,
        smartCallToAction = null,
        merlinAlternateId = null,
        genreList = null,
        refreshPolicy = refreshPolicy,
        badging = badging?.toTrackRecord(),
        sdFormat = null,
        hdFormat = null,
        unknownFormat = null,
        assetCampaign = assetCampaign?.toPageEntity(),
        trailers = trailers?.map { it.toContentDto() },
        liveInfoDescription = null,
        liveInfoContent = null,
        medalEvent = null,
        scheduleInfo = null,
        boundId = null,
        unboundId = null,
        tileType = sourceId,
        episodeNumber = null,
        channelType = null,
        facts = null,
        preview = null,
        contentExperienceFeatures = contentExperienceFeatures,
        styleMap = styleMap,
        tellaVanId = null,
    ),
    channelAdvisory = null,
    channelLogos = null,
    advisory = null,
    badgingAudioTracks = badging?.audioTracks?.mapIndexed { index, track -> track.toAudioTrack(id, index) },
    badgingVideoFormats = badging?.videoFormats?.mapIndexed { index, format -> format.toVideoFormat(id, index) },
    sdFormatAudioTracks = null,
    hdFormatAudioTracks = null,
    unknownFormatAudioTracks = null,
    fanCriticRating = null,
    images = images.mapIndexed { index, image -> image.toTileEntity(id, index) },
    ctaSets = tileDetails,
    refreshPolicyEvents = refreshPolicyEvents,
    placementTags = null,
    contentSegments = contentSegments?.mapIndexed { index, segment -> segment.toTileItemDto(id, index) },
    privacyRestrictions = null,
    alternativeDates = null,
    assetCampaignImages = assetCampaign?.images?.mapIndexed { index, image -> image.toTileImageEntity(id, index) },
    assetSponsors = campaigns?.map { it.toShowEntity(id) },
    drareLia = null,
)
