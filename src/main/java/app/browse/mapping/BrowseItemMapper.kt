/*
 * Moves single live events between three forms: the network DTO, stored tile rows, and the domain
 * model. On the write side, toContentItem splits a SingleLiveEventDto into one TileEntity plus
 * child-row lists, each row tagged with the tile id and its list position, and bundles them in a
 * TileEntityInput. toTile instead builds a CollectionSingleLiveEventEntity that holds placement
 * tags and the sponsor as nested values rather than as rows. On the read side, toLiveEventPage
 * rebuilds a SingleLiveEvent from a TileFetchableEntity (the tile plus its child lists), logging
 * and returning null when a required field is missing.
 */
package app.browse.mapping

import app.catalog.model.CatalogueItemType
import app.catalog.model.Content
import app.catalog.model.Formats
import app.catalog.model.SingleLiveEvent
import app.catalog.model.AirType
import app.entity.input.TileEntityInput
import app.fetchable.TileFetchableEntity
import app.report.ErrorReport
import browse.db.entity.ActionsEntity
import browse.db.entity.AssetJsonCampaignEntity
import browse.db.entity.CollectionSingleLiveEventEntity
import browse.db.entity.PlacementTagJsonEntity
import browse.db.entity.RefreshPolicyEntity
import browse.db.entity.RenderHintEntity
import browse.db.entity.GenreTag
import browse.db.entity.TileEntity
import browse.db.entity.TileRefreshPolicyEventEntity
import browse.dto.AssetSponsorDto
import browse.dto.SingleLiveEventDto
import com.dortano.feature.browse.mapper.data.AvailabilityMapperData
import com.dortano.feature.browse.mapper.data.TuneInBadgeMapperData
import java.time.Duration
import java.time.Instant
import app.shortform.PlacementTagsDto
import logging.Log2
import app.mapper4.toArtwork
import app.mapper4.toArtworkDto
import app.mapper4.toAudioTrack
import app.mapper4.toChannelEntity
import app.mapper4.toChannelModel
import app.mapper4.toCooldownModel
import app.mapper4.toDetailTile
import app.mapper4.toDomainAsset
import app.mapper4.toDtoAssetPair
import app.mapper4.toDuration
import app.mapper4.toFlagsFromTile
import app.mapper4.toLxDimension
import app.mapper4.toPageEntity
import app.mapper4.toPageFlags
import app.mapper4.toPageModel
import app.mapper4.toPageModelFromTileImages
import app.mapper4.toPlayableAsset
import app.mapper4.toPromoTileEntity
import app.mapper4.toRailRecord
import app.mapper4.toSummaryTile
import app.mapper4.toTagDto
import app.mapper4.toTagModel
import app.mapper4.toTile
import app.mapper4.toTileContentRef
import app.mapper4.toTileDetail
import app.mapper4.toTileE
import app.mapper4.toTileEntity
import app.mapper4.toTileFromId
import app.mapper4.toTileFromSource
import app.mapper4.toTileImageEntity
import app.mapper4.toTileItemDto
import app.mapper4.toTileM
import app.mapper4.toTileRecord
import app.mapper4.toTileSummary
import app.mapper4.toTrackRecord
import app.mapper4.toTrackSet
import app.mapper4.toVideoFormat
import app.mapper4.toWxDimension
import app.mapper4.toWxRailFromTileA

/**
 * Converts the sponsor into the JSON campaign form embedded in CollectionSingleLiveEventEntity; a
 * null placement leaves placement null, not empty flags.
 */
private fun AssetSponsorDto.toMetadata() = AssetJsonCampaignEntity(
    id = id,
    images = images?.map { it.toRailRecord() },
    campaignTrackingId = campaignTrackingId,
    name = name,
    pixelFreeWheelUrl = pixelFreeWheelUrl,
    pixelThirdPartyUrl = pixelThirdPartyUrl,
    title = title,
    placement = placement?.toPageFlags(),
)

/**
 * Converts a [SingleLiveEventDto] to a [CollectionSingleLiveEventEntity] under the given [id].
 */
public fun SingleLiveEventDto.toTile(id: String): CollectionSingleLiveEventEntity = CollectionSingleLiveEventEntity(
    id = id,
    type = type,
    title = title,
    slug = slug,
    classification = classification,
    genreList = genreList?.map { it.toTagDto() },
    sectionNavigation = sectionNavigation,
    images = images.map { it.toRailRecord() },
    ottCertificate = ottCertificate,
    synopsisShort = synopsisShort,
    synopsisLong = synopsisLong,
    channel = null,
    duration = duration?.toCooldownModel(),
    formats = formats?.toDtoAssetPair(),
    programmeUuid = programmeUuid,
    seriesUuid = seriesUuid,
    merlinAlternateId = merlinAlternateId,
    providerVariantId = providerVariantId,
    airingType = airingType,
    placementTags = placementTags?.map { it.toJsonEntity() },
    contentSegments = contentSegments ?: emptyList(),
    privacyRestrictions = privacyRestrictions,
    advisory = null,
    ageRating = ageRating?.toLxDimension(),
    isKidsContent = isKidsContent,
    exploreEnabled = exploreEnabled,
    chaptersEnabled = null,
    displayStartTime = displayStartTime,
    startTimeEpoch = startTimeEpoch,
    tagline = tagline,
    assetCampaign = assetCampaign?.toMetadata(),
    multiview = false,
    medalEvent = medalEvent,
)

/**
 * Converts a [SingleLiveEventDto] to a [TileEntityInput] holding the tile and its related rows.
 */
public fun SingleLiveEventDto.toContentItem(
    id: String,
    refreshPolicy: RefreshPolicyEntity,
    refreshPolicyEvents: List<TileRefreshPolicyEventEntity>?,
    actions: ActionsEntity?,
    renderHint: RenderHintEntity?,
    cacheDuration: Duration?,
    ctaSets: List<GenreTag>?,
    tileType: String?,
    tellaVanId: String?,
): TileEntityInput {
    // The tile row holds only single-valued fields; every list-shaped part of the DTO goes into
    // the separate child lists built below. Unlike toTile, which always stores a null channel,
    // this maps the DTO's channel when present.
    val tileEntity = TileEntity(
        id = id,
        atomId = atomId,
        type = type,
        renderHint = renderHint,
        actions = actions,
        title = title,
        slug = slug,
        classification = classification,
        sectionNavigation = sectionNavigation,
        ottCertificate = ottCertificate,
        synopsisShort = synopsisShort,
        synopsisLong = synopsisLong,
        channel = channel?.toChannelEntity(),
        duration = duration?.toCooldownModel(),
        programmeUuid = programmeUuid,
        seriesUuid = seriesUuid,
        providerVariantId = providerVariantId,
        ageRating = ageRating?.toLxDimension(),
        isKidsContent = isKidsContent,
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
        airingType = airingType,
        displayStartTime = displayStartTime,
        exploreEnabled = exploreEnabled,
        startTimeEpoch = startTimeEpoch,
        tagline = tagline,
        description = null,
        seriesName = null,
        seasonCount = null,
        serviceKey = null,
        streamPosition = cacheDuration,
        catalogueType = null,
        colorDominant = null,
        colorUnfocus = null,
        colorSecondary = null,
        linkId = null,
        linkInfo = null,
        linkIdRank = null,
        maxItems = null,
        orientation = null,
        uri = null,
        externalUrl = null,
        tileImageUrl = null,
        itemsCount = null,
        timestamp = null,
        smartCallToAction = null,
        merlinAlternateId = merlinAlternateId,
        genreList = genreList?.map { it.toTagDto() },
        refreshPolicy = refreshPolicy,
        badging = badging?.toTrackRecord(),
        sdFormat = formats?.sd?.toDomainAsset(),
        hdFormat = formats?.hd?.toDomainAsset(),
        unknownFormat = formats?.unknown?.toDomainAsset(),
        assetCampaign = assetCampaign?.toPageEntity(),
        trailers = null,
        liveInfoDescription = null,
        liveInfoContent = null,
        medalEvent = medalEvent,
        scheduleInfo = null,
        boundId = boundId,
        unboundId = unboundId,
        tileType = tileType,
        episodeNumber = null,
        channelType = null,
        facts = facts?.map { it.toArtworkDto() },
        preview = null,
        contentExperienceFeatures = contentExperienceFeatures,
        styleMap = styleMap,
        hideOfferEnd = hideOfferEnd,
        tellaVanId = tellaVanId,
    )

    // Each child row gets the parent tile id and its position in the source list, so the third
    // logo gets index 2. A null source list gives null here, not an empty list, so TileEntityInput
    // can tell a missing list from an empty one.
    val channelAdvisory = channel?.advisory?.mapIndexed { index, advisory -> advisory.toTileM(id, index) }
    val channelLogos = channel?.logos?.mapIndexed { index, logo -> logo.toPromoTileEntity(id, index) }
    // images is read without a null check, so tileImages is always a list; a DTO with no images
    // yields an empty list rather than null.
    val tileImages = images.mapIndexed { index, image -> image.toTileEntity(id, index) }
    // Each format's audio tracks go through a different mapper (toTileFromSource for hd,
    // toSummaryTile for sd, toDetailTile for unknown). toLiveEventPage reads them back with
    // toTileRecord, toTileSummary and toTileDetail respectively, so changing one side without the
    // other breaks that format.
    val hdAudioTracks = formats?.hd?.audioTracks?.mapIndexed { index, track -> track.toTileFromSource(id, index) }
    val sdAudioTracks = formats?.sd?.audioTracks?.mapIndexed { index, track -> track.toSummaryTile(id, index) }
    // The local name says uhd, but it is built from formats.unknown and passed to
    // unknownFormatAudioTracks.
    val uhdAudioTracks = formats?.unknown?.audioTracks?.mapIndexed { index, track -> track.toDetailTile(id, index) }
    val placementTagEntities = placementTags?.mapIndexed { index, tag -> tag.toTile(id, index) }
    // This keeps a null contentSegments as null, whereas toTile replaces a null with an empty
    // list.
    val contentSegmentEntities = contentSegments?.mapIndexed { index, segment -> segment.toTileItemDto(id, index) }
    val privacyRestrictionEntities = privacyRestrictions?.mapIndexed { index, restriction ->
        restriction.toTileFromId(id, index)
    }
    // Badging is split into two child lists here, while the rest of badging is stored on the tile
    // through toTrackRecord; toLiveEventPage recombines the three parts in toTrackSet.
    val badgingAudioTracks = badging?.audioTracks?.mapIndexed { index, track -> track.toAudioTrack(id, index) }
    val badgingVideoFormats = badging?.videoFormats?.mapIndexed { index, format -> format.toVideoFormat(id, index) }
    val advisoryEntities = advisory?.mapIndexed { index, advisory -> advisory.toTileE(id, index) }
    // The campaign is split the same way: toPageEntity on the tile keeps the campaign fields, and
    // its images go into this list, which toPageModelFromTileImages joins again on read.
    val assetCampaignImages = assetCampaign?.images?.mapIndexed { index, image -> image.toTileImageEntity(id, index) }
    // drareLia is a single object, so it takes only the tile id and no index.
    val drareLiaEntity = drareLia?.toTileEntity(id)

    // The nulls fill slots this live event type has no data for.
    return TileEntityInput(
        tile = tileEntity,
        channelAdvisory = channelAdvisory,
        channelLogos = channelLogos,
        advisory = advisoryEntities,
        badgingAudioTracks = badgingAudioTracks,
        badgingVideoFormats = badgingVideoFormats,
        sdFormatAudioTracks = sdAudioTracks,
        hdFormatAudioTracks = hdAudioTracks,
        unknownFormatAudioTracks = uhdAudioTracks,
        fanCriticRating = null,
        images = tileImages,
        ctaSets = ctaSets,
        refreshPolicyEvents = refreshPolicyEvents,
        placementTags = placementTagEntities,
        contentSegments = contentSegmentEntities,
        privacyRestrictions = privacyRestrictionEntities,
        alternativeDates = null,
        assetCampaignImages = assetCampaignImages,
        assetSponsors = null,
        drareLia = drareLiaEntity,
    )
}

/**
 * Converts a [TileFetchableEntity] into a [SingleLiveEvent].
 *
 * @param availabilityMapperData The [AvailabilityMapperData] containing mapping data for availability information.
 * @return A [SingleLiveEvent] representing the tile and its associated data,
 *         or null if the tile lacks a provider variant id, a type or an atom id.
 */
public fun TileFetchableEntity.toLiveEventPage(
    availabilityMapperData: AvailabilityMapperData,
    tuneInBadgeMapperData: TuneInBadgeMapperData,
    isBrameVanImprovementsEnabled: Boolean,
): SingleLiveEvent? {
    // The three checks run in a fixed order, and the first failure returns at once. A tile missing
    // both type and atomId therefore logs only the type message. isNullOrBlank rejects null, ""
    // and whitespace-only values such as "  ", and after the check providerVariantId is smart-cast
    // to a non-null String.
    val providerVariantId = tile.providerVariantId
    if (providerVariantId.isNullOrBlank()) {
        // Passing the message as a lambda means the string is built only if Log2 asks for it;
        // returning null lets callers drop this tile.
        Log2.error(ErrorReport(), tag = "Browse") { providerVariantErrorMessage(this) }
        return null
    }

    // The type must be present because it is resolved through CatalogueItemType.fromValue below; a
    // tile without it is dropped, not given a default type.
    val type = tile.type
    if (type.isNullOrBlank()) {
        Log2.error(ErrorReport(), tag = "Browse") { typeErrorMessage(this) }
        return null
    }

    // The checked atomId is used twice below, as the Content.AtomId and as the tracking
    // editorialId.
    val atomId = tile.atomId
    if (atomId.isNullOrBlank()) {
        Log2.error(ErrorReport(), tag = "Browse") { atomIdErrorMessage(this) }
        return null
    }

    // The images are converted once, and both lookups below are built from this same list, so
    // images and imagesByArea always come from identical references.
    val tileContentReferences = images.map { it.toTileContentRef() }

    // The flag picks the tracking ids. When it is true, boundId and unboundId come from the stored
    // tile fields. When it is false, they fall back to providerVariantId and programmeUuid; for
    // example, with the flag off, a tile with providerVariantId "pv1" reports boundId "pv1"
    // whatever its stored boundId is. Nullable booleans default to false and nullable lists to
    // empty, so the model never carries null for them. Epoch values are milliseconds, so 1500
    // becomes an Instant 1.5 seconds after the epoch. airingType is parsed only when present. The
    // child lists (audio tracks, placement tags, segments, restrictions, advisory) are mapped
    // without null checks, so an empty list simply gives an empty result.
    return SingleLiveEvent(
        id = Content.Id(tile.id),
        atomId = Content.AtomId(atomId),
        metadata = toPageModel(),
        type = CatalogueItemType.fromValue(type),
        sectionNavigation = tile.sectionNavigation,
        title = tile.title,
        trackingMetadata = Content.TrackingMetadata(
            boundId = if (isBrameVanImprovementsEnabled) tile.boundId else providerVariantId,
            unboundId = if (isBrameVanImprovementsEnabled) tile.unboundId else tile.programmeUuid,
            tileType = tile.tileType,
            editorialId = atomId,
            styleMap = tile.styleMap,
        ),
        slug = tile.slug,
        classification = tile.classification,
        genreList = tile.genreList?.map { it.toTagModel() } ?: emptyList(),
        images = tileContentReferences.associateByKey(),
        imagesByArea = tileContentReferences.associateByAtomId(),
        ottCertificate = tile.ottCertificate,
        synopsisShort = tile.synopsisShort,
        synopsisLong = tile.synopsisLong,
        channel = tile.channel.toChannelModel(channelAdvisory, channelLogos),
        duration = tile.duration?.toDuration(),
        formats = Formats(
            sd = tile.sdFormat.toPlayableAsset(sdFormatAudioTracks.map { it.toTileSummary() }, this, availabilityMapperData),
            hd = tile.hdFormat.toPlayableAsset(hdFormatAudioTracks.map { it.toTileRecord() }, this, availabilityMapperData),
            unknown = tile.unknownFormat.toPlayableAsset(unknownFormatAudioTracks.map { it.toTileDetail() }, this, availabilityMapperData),
        ),
        programmeUuid = tile.programmeUuid,
        seriesUuid = tile.seriesUuid,
        merlinAlternateId = tile.merlinAlternateId,
        providerVariantId = providerVariantId,
        placementTags = placementTags.map { it.toFlagsFromTile() },
        contentSegments = contentSegments.map { it.value },
        privacyRestrictions = privacyRestrictions.map { it.value },
        advisory = advisory.map { it.toWxRailFromTileA() },
        ageRating = tile.ageRating?.toWxDimension(),
        badging = tile.badging.toTrackSet(badgingAudioTracks, badgingVideoFormats, tuneInBadgeMapperData),
        isKidsContent = tile.isKidsContent ?: false,
        exploreEnabled = tile.exploreEnabled ?: false,
        displayStartTime = tile.displayStartTime?.let { Instant.ofEpochMilli(it) },
        startTimeEpoch = tile.startTimeEpoch?.let { Instant.ofEpochMilli(it) },
        airingType = tile.airingType?.let { AirType.fromValue(it) },
        tagline = tile.tagline,
        assetCampaign = tile.assetCampaign?.toPageModelFromTileImages(assetCampaignImages),
        medalEvent = tile.medalEvent ?: false,
        facts = tile.facts?.map { it.toArtwork() } ?: emptyList(),
        contentExperienceFeatures = tile.contentExperienceFeatures ?: emptyList(),
        hideOfferEnd = tile.hideOfferEnd ?: false,
        tellaVanId = tile.tellaVanId,
    )
}

/**
 * The message builders take the whole entity so the tile id appears in the log, and they run
 * lazily inside the Log2 lambda, only when the message is built.
 */
private fun providerVariantErrorMessage(tileFetchableEntity: TileFetchableEntity) = "SingleLiveEvent [${tileFetchableEntity.tile.id}] without providerVariantId"
/**
 * Each builder names a single missing field, which tells the three rejections apart in the log.
 */
private fun typeErrorMessage(tileFetchableEntity: TileFetchableEntity) = "SingleLiveEvent [${tileFetchableEntity.tile.id}] without type"
private fun atomIdErrorMessage(tileFetchableEntity: TileFetchableEntity) = "SingleLiveEvent [${tileFetchableEntity.tile.id}] without atomId"

/**
 * toTile uses this mapper to embed placement tags inline, keeping only value and primary.
 * toContentItem stores them instead as indexed rows through toTile(id, index).
 */
private fun PlacementTagsDto.toJsonEntity() = PlacementTagJsonEntity(
    value = value,
    primary = primary,
)
