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
import app.mapper4.toContentSegmentEntity
import app.mapper4.toGenreTagEntity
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
import browse.db.entity.TileDetailEntity
import browse.db.entity.TileEntity
import browse.db.entity.TileRefreshPolicyEventEntity
import browse.dto.CatalogueLinkDto
import com.dortano.feature.browse.mapper.data.AvailabilityMapperData
import com.dortano.feature.browse.mapper.data.TuneInBadgeMapperData
import logging.Log2
import java.time.Duration

/**
 * Rebuilds a CatalogueLink from a stored tile and its child rows. Returns null, dropping the link,
 * when the tile has no usable type or atomId, or when it is a LiveImage link while medal standings
 * are disabled.
 */
internal fun TileFetchableEntity.mapCatalogueLink(
    isMedalStandingsEnabled: Boolean,
    tuneInBadgeMapperData: TuneInBadgeMapperData,
    availabilityMapperData: AvailabilityMapperData,
): CatalogueLink? {
    // A blank type counts as missing, so "" and whitespace are rejected the same way as null.
    val type = tile.type?.takeUnless { it.isBlank() }
    if (type == null) {
        // Only the tileId is logged, which lets the bad row be traced without touching the missing
        // field.
        Log2.error(ErrorReport(), tag = "Browse") { "CatalogueLink [${tile.id}] without type" }
        return null
    }
    // Blank atomIds are rejected like blank types, because the value is wrapped in Content.AtomId
    // and reused in the tracking metadata.
    val atomId = tile.atomId?.takeUnless { it.isBlank() }
    if (atomId == null) {
        Log2.error(ErrorReport(), tag = "Browse") { "CatalogueLink [${tile.id}] without atomId" }
        return null
    }
    // A null linkId stays null and is not an error. Only an explicit LiveImage value is filtered
    // by the flag below.
    val linkId = tile.linkId?.let { LinkType.fromLinkId(it) }
    // With the flag off, LiveImage links are skipped quietly and nothing is logged, since they are
    // expected and not malformed.
    if (!isMedalStandingsEnabled && linkId == LinkType.LiveImage) {
        return null
    }
    // The images are converted once and then indexed two ways, by key and by atomId, so both maps
    // hold the same references.
    val images = images.map { it.toTileContentRef() }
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
 * formats, images, content segments, tile images, genre tags) gets id as its owner plus its list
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
    tileDetails: List<TileDetailEntity>?,
    sourceId: String?,
) = TileEntityInput(
    tile = TileEntity(
        tileId = id,
        atomId = atomId,
        type = type,
        renderHint = renderHint,
        actions = actions,
        title = title,
        slug = slug,
        detailedTitle = null,
        sectionNavigation = sectionNavigation,
        thumbnailImageSources = null,
        previewImageSources = null,
        backgroundImageSources = null,
        announceTitle = null,
        altTitle = null,
        longTitle = null,
        campaignId = null,
        certificate = null,
        certifiedNudity = null,
        hdr = null,
        audioDescription = null,
        energy = null,
        partnerStreamCdnToken = null,
        parentId = null,
        onlyListResource = null,
        shortSynopsis = null,
        onlyListResourceHomePageId = null,
        onlyListResourceCompositeId = null,
        releaseYear = null,
        areaImageUrl = null,
        isLiveVideo = null,
        tileType = null,
        channelName = null,
        runtime = null,
        secondaryTagline = null,
        tagline = tagline,
        cpAudioTrackId = null,
        cpViewingExperienceId = null,
        seasonNumber = null,
        episodeNumber = null,
        duration = collectionDuration,
        catalogueType = catalogueType,
        colorDominant = colorDominant,
        colorUnfocus = colorUnfocus,
        colorSecondary = colorSecondary,
        linkId = linkId,
        linkInfo = sourceItem?.toImageEntity(),
        linkIdRank = linkIdRank,
        maxItems = maxItems,
        orientation = orientation,
        uri = uri,
        externalUrl = externalUrl,
        tileImageUrl = tileImageUrl,
        brandingImageUrl = null,
        tuneInImageUrl = null,
        relatedContent = null,
        relatedVideos = null,
        relatedSeasons = null,
        refreshPolicy = refreshPolicy,
        badging = badging?.toTrackRecord(),
        synopsisData = null,
        tileComponentData = null,
        activationMechanism = null,
        assetCampaign = assetCampaign?.toPageEntity(),
        trailers = trailers?.map { it.toContentDto() },
        liveCenterData = null,
        gamesCenterData = null,
        cmsPageCollaterals = null,
        redeemPlayData = null,
        videoSource = null,
        brandingLink = null,
        sourceId = sourceId,
        headerLogo = null,
        offeringCampaignRef = null,
        promotionGallery = null,
        patternId = null,
        contentExperienceFeatures = contentExperienceFeatures,
        styleMap = styleMap,
        patterns = null,
    ),
    null,
    null,
    null,
    audioTracks = badging?.audioTracks?.mapIndexed { index, track -> track.toAudioTrack(id, index) },
    videoFormats = badging?.videoFormats?.mapIndexed { index, format -> format.toVideoFormat(id, index) },
    null,
    null,
    null,
    null,
    images = images.mapIndexed { index, image -> image.toTileEntity(id, index) },
    details = tileDetails,
    refreshPolicies = refreshPolicyEvents,
    null,
    contentSegments = contentSegments?.mapIndexed { index, segment -> segment.toContentSegmentEntity(id, index) },
    null,
    null,
    tileImages = assetCampaign?.images?.mapIndexed { index, image -> image.toTileImageEntity(id, index) },
    genreTags = genreTags?.map { it.toGenreTagEntity(id) },
    null,
)
