package app.browse.mapping

import app.catalog.model.CatalogueItemType
import app.catalog.model.Content
import app.catalog.model.Formats
import app.catalog.model.SingleLiveEvent
import app.catalog.model.TileStyle
import app.entity.input.TileEntityInput
import app.fetchable.TileFetchableEntity
import app.report.ErrorReport
import browse.db.entity.ActionsEntity
import browse.db.entity.AssetJsonCampaignEntity
import browse.db.entity.PlacementTagJsonEntity
import browse.db.entity.RefreshPolicyEntity
import browse.db.entity.RenderHintEntity
import browse.db.entity.SectionEntity
import browse.db.entity.TileEntity
import browse.db.entity.TileJsonEntity
import browse.db.entity.TileRefreshPolicyEventEntity
import browse.dto.AssetSponsorDto
import browse.dto.PlacementTag
import browse.dto.SingleLiveEventDto
import browse.mapper.mapBadging
import browse.mapper.mapChannel
import browse.mapper.mapFormat
import browse.mapper.toAdvisory
import browse.mapper.toAgeRating
import browse.mapper.toAgeRatingEntity
import browse.mapper.toAssetCampaignEntity
import browse.mapper.toAudioTrack
import browse.mapper.toBadgingEntity
import browse.mapper.toChannelAdvisoryEntity
import browse.mapper.toChannelEntity
import browse.mapper.toChannelLogoEntity
import browse.mapper.toContentMetadata
import browse.mapper.toDuration
import browse.mapper.toDurationEntity
import browse.mapper.toFacts
import browse.mapper.toFactsEntity
import browse.mapper.toFormatEntity
import browse.mapper.toFormatsJsonEntity
import browse.mapper.toGenre
import browse.mapper.toGenreEntity
import browse.mapper.toHdAudioTrackEntity
import browse.mapper.toImage
import browse.mapper.toImageJsonEntity
import browse.mapper.toPageFlags
import browse.mapper.toPageModelFromTileImages
import browse.mapper.toPlacementTag
import browse.mapper.toSdAudioTrackEntity
import browse.mapper.toTileAdvisoryEntity
import browse.mapper.toTileAssetCampaignImageEntity
import browse.mapper.toTileBadgingAudioTrackEntity
import browse.mapper.toTileBadgingVideoFormatEntity
import browse.mapper.toTileContentSegmentEntity
import browse.mapper.toTileImageEntity
import browse.mapper.toTileLiveDetailsEntity
import browse.mapper.toTilePlacementTagEntity
import browse.mapper.toTilePrivacyRestrictionEntity
import browse.mapper.toUhdAudioTrackEntity
import com.dortano.feature.browse.mapper.data.AvailabilityMapperData
import com.dortano.feature.browse.mapper.data.TuneInBadgeMapperData
import java.time.Duration
import java.time.Instant
import logging.Logger

/**
 * Converts the sponsor into the JSON campaign form embedded in TileJsonEntity; a null placement
 * leaves placementFlagModel null, not empty flags.
 */
private fun AssetSponsorDto.toMetadata() = AssetJsonCampaignEntity(
    id = id,
    images = images?.map { it.toImageJsonEntity() },
    campaignTrackingId = campaignTrackingId,
    name = name,
    pixelFreeWheelUrl = pixelFreeWheelUrl,
    pixelThirdPartyUrl = pixelThirdPartyUrl,
    title = title,
    placement = placement?.let(::toPageFlags),
)

/**
 * Converts a [SingleLiveEventDto] to a [TileJsonEntity] under the given [id].
 */
public fun SingleLiveEventDto.toTile(id: String): TileJsonEntity = TileJsonEntity(
    id,
    type,
    title,
    slug,
    providerVariantId,
    genreList?.map { it.toGenreEntity() },
    sectionNavigation,
    images.mapIndexed { _, image -> image.toImageJsonEntity() },
    synopsisShort,
    synopsisLong,
    programmeUuid,
    null,
    duration?.toDurationEntity(),
    formats?.toFormatsJsonEntity(),
    ottCertificate,
    seriesUuid,
    merlinAlternateId,
    airingType,
    tellaVanId,
    placementTags?.map { it.toJsonEntity() },
    contentSegments ?: emptyList(),
    privacyRestrictions,
    null,
    ageRating?.toAgeRatingEntity(),
    hideOfferEnd,
    exploreEnabled,
    null,
    startTimeEpoch,
    displayStartTime,
    tagline,
    assetSponsor?.toMetadata(),
    false,
    isKidsContent,
)

/**
 * Converts a [SingleLiveEventDto] to a [TileEntityInput] holding the tile and its related rows.
 */
public fun SingleLiveEventDto.toContentItem(
    id: String,
    refreshPolicy: RefreshPolicyEntity,
    refreshPolicyEvents: List<TileRefreshPolicyEventEntity>?,
    actions: ActionsEntity?,
    section: SectionEntity?,
    cacheDuration: Duration?,
    renderHints: List<RenderHintEntity>?,
    parentId: String?,
    pageId: String?,
): TileEntityInput {
    // Fields a single live event never carries, such as series, episode and rail details, are
    // stored as null so a cached row holds no stale values from a previous mapping of the same id.
    val tileEntity = TileEntity(
        id = id,
        atomId = atomId,
        type = type,
        section = section,
        actions = actions,
        title = title,
        slug = slug,
        providerVariantId = providerVariantId,
        sectionNavigation = sectionNavigation,
        synopsisShort = synopsisShort,
        synopsisLong = synopsisLong,
        programmeUuid = programmeUuid,
        channel = channel?.toChannelEntity(),
        duration = duration?.toDurationEntity(),
        ottCertificate = ottCertificate,
        seriesUuid = seriesUuid,
        airingType = airingType,
        ageRating = ageRating?.toAgeRatingEntity(),
        hideOfferEnd = hideOfferEnd,
        seriesName = null,
        seasonNumber = null,
        episodeNumber = null,
        episodeTitle = null,
        seasonUuid = null,
        releaseYear = null,
        trailerUrl = null,
        fanCriticRating = null,
        playerType = null,
        accessChannel = null,
        subtitle = null,
        tellaVanId = tellaVanId,
        startTimeEpoch = startTimeEpoch,
        exploreEnabled = exploreEnabled,
        displayStartTime = displayStartTime,
        tagline = tagline,
        eventStage = null,
        eventLabel = null,
        upsellLabel = null,
        promoLabel = null,
        cacheDuration = cacheDuration,
        importance = null,
        manualOrder = null,
        boundId = null,
        unboundId = null,
        contentSegment = null,
        gracenoteId = null,
        streamPosition = null,
        progress = null,
        watchedState = null,
        nextEpisodeId = null,
        recommendationReason = null,
        collectionId = null,
        railId = null,
        railTitle = null,
        railTemplate = null,
        merlinAlternateId = merlinAlternateId,
        genres = genreList?.map { it.toGenreEntity() },
        refreshPolicy = refreshPolicy,
        badging = badging?.toBadgingEntity(),
        hdFormat = formats?.hd?.toFormatEntity(),
        sdFormat = formats?.sd?.toFormatEntity(),
        uhdFormat = formats?.uhd?.toFormatEntity(),
        assetCampaign = assetSponsor?.toAssetCampaignEntity(),
        sponsor = null,
        lorbeRio = null,
        linearInfo = null,
        isKidsContent = isKidsContent,
        parentalRating = null,
        tileType = tileType,
        style = style,
        parentId = parentId,
        templateId = null,
        layout = null,
        facts = facts?.map { it.toFactsEntity() },
        sportsEvent = null,
        contentExperienceFeatures = contentExperienceFeatures,
        channelName = channelName,
        isFeatured = isFeatured,
        pageId = pageId,
    )

    // Every child row is keyed by the tile id plus its position in the source list, so the index
    // preserves the server's order when the rows are read back and joined to the tile.
    val channelAdvisory = channel?.advisory?.mapIndexed { index, advisory -> advisory.toChannelAdvisoryEntity(id, index) }
    val channelLogos = channel?.logos?.mapIndexed { index, logo -> logo.toChannelLogoEntity(id, index) }
    // Unlike the other child lists, images is not nullable here, so the tile always gets an image
    // list, empty when the event has no images.
    val tileImages = images.mapIndexed { index, image -> image.toTileImageEntity(id, index) }
    val hdAudioTracks = formats?.hd?.audioTracks?.mapIndexed { index, track -> track.toHdAudioTrackEntity(id, index) }
    val sdAudioTracks = formats?.sd?.audioTracks?.mapIndexed { index, track -> track.toSdAudioTrackEntity(id, index) }
    val uhdAudioTracks = formats?.uhd?.audioTracks?.mapIndexed { index, track -> track.toUhdAudioTrackEntity(id, index) }
    val placementTagEntities = placementTags?.mapIndexed { index, tag -> tag.toTilePlacementTagEntity(id, index) }
    // A null contentSegments yields null rows here, while toTile stores an empty list for the same
    // input.
    val contentSegmentEntities = contentSegments?.mapIndexed { index, segment -> segment.toTileContentSegmentEntity(id, index) }
    // Each restriction keeps its list index, which is used for ordering when privacyRestrictions
    // is rebuilt as a list of values.
    val privacyRestrictionEntities = privacyRestrictions?.mapIndexed { index, restriction ->
        restriction.toTilePrivacyRestrictionEntity(id, index)
    }
    // Badging tracks and formats live in their own tables, separate from the per-format audio
    // tracks above, and are joined back by mapBadging when the page is built.
    val badgingAudioTracks = badging?.audioTracks?.mapIndexed { index, track -> track.toTileBadgingAudioTrackEntity(id, index) }
    val badgingVideoFormats = badging?.videoFormats?.mapIndexed { index, format -> format.toTileBadgingVideoFormatEntity(id, index) }
    val advisoryEntities = advisory?.mapIndexed { index, advisory -> advisory.toTileAdvisoryEntity(id, index) }
    val assetCampaignImages = assetSponsor?.images?.mapIndexed { index, image -> image.toTileAssetCampaignImageEntity(id, index) }
    // Live details form a single row keyed by the tile id alone, so no index is passed.
    val drareLiaEntity = drareLia?.toTileLiveDetailsEntity(id)

    // Arguments are positional, so the order here must match the TileEntityInput constructor
    // exactly; the nulls fill slots this live event type has no data for.
    return TileEntityInput(
        tileEntity,
        channelAdvisory,
        channelLogos,
        advisoryEntities,
        badgingAudioTracks,
        badgingVideoFormats,
        hdAudioTracks,
        sdAudioTracks,
        uhdAudioTracks,
        null,
        tileImages,
        renderHints,
        refreshPolicyEvents,
        placementTagEntities,
        contentSegmentEntities,
        privacyRestrictionEntities,
        null,
        assetCampaignImages,
        null,
        drareLiaEntity,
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
    // The three checks run in this order and stop at the first failure, so a tile missing several
    // fields logs only the first one missing; blank strings count as missing, as null does.
    val providerVariantId = tile.providerVariantId
    if (providerVariantId.isNullOrBlank()) {
        Logger.error(ErrorReport(), tag = "Browse") { providerVariantErrorMessage(this) }
        return null
    }

    // The type must be present because it is resolved through CatalogueItemType.lookup below; a
    // tile without it is dropped, not given a default type.
    val type = tile.type
    if (type.isNullOrBlank()) {
        Logger.error(ErrorReport(), tag = "Browse") { typeErrorMessage(this) }
        return null
    }

    val atomId = tile.atomId
    if (atomId.isNullOrBlank()) {
        Logger.error(ErrorReport(), tag = "Browse") { atomIdErrorMessage(this) }
        return null
    }

    // Images are mapped once and the result is grouped twice below, by type and by orientation, so
    // both lookups see the same list.
    val tileContentReferences = images.map { it.toImage() }

    // Tracking uses boundId/unboundId only when impression tracking improvements are enabled;
    // otherwise it falls back to providerVariantId and programmeUuid, so either pair must be
    // present in the stored tile for tracking to carry ids.
    return SingleLiveEvent(
        Content.Id(tile.id),
        Content.AtomId(atomId),
        toContentMetadata(),
        CatalogueItemType.lookup.of(type),
        tile.title,
        tile.sectionNavigation,
        Content.Tracking(
            if (isBrameVanImprovementsEnabled) tile.boundId else providerVariantId,
            if (isBrameVanImprovementsEnabled) tile.unboundId else tile.programmeUuid,
            tile.tellaVanId,
            atomId,
            tile.tileType,
        ),
        tile.slug,
        tile.synopsisShort,
        tile.genres?.map { it.toGenre() } ?: emptyList(),
        associateByType(tileContentReferences),
        associateByOrientation(tileContentReferences),
        tile.synopsisLong,
        tile.seriesUuid,
        tile.ottCertificate,
        mapChannel(tile.channel, channelAdvisory, channelLogos),
        tile.duration?.toDuration(),
        Formats(
            mapFormat(tile.hdFormat, hdAudioTracks.map { it.toAudioTrack() }, this, availabilityMapperData),
            mapFormat(tile.sdFormat, sdAudioTracks.map { it.toAudioTrack() }, this, availabilityMapperData),
            mapFormat(tile.uhdFormat, uhdAudioTracks.map { it.toAudioTrack() }, this, availabilityMapperData),
        ),
        tile.programmeUuid,
        tile.airingType,
        tile.merlinAlternateId,
        providerVariantId,
        placementTags.map { it.toPlacementTag() },
        contentSegments.map { it.value },
        privacyRestrictions.map { it.value },
        advisory.map { it.toAdvisory() },
        tile.ageRating?.toAgeRating(),
        mapBadging(tile.badging, badgingAudioTracks, badgingVideoFormats, tuneInBadgeMapperData),
        tile.hideOfferEnd ?: false,
        tile.exploreEnabled ?: false,
        tile.startTimeEpoch?.let { Instant.ofEpochMilli(it) },
        tile.displayStartTime?.let { Instant.ofEpochMilli(it) },
        tile.style?.let { TileStyle.from(it) },
        tile.tagline,
        tile.assetCampaign?.toPageModelFromTileImages(assetCampaignImages),
        tile.isKidsContent ?: false,
        tile.facts?.map { it.toFacts() } ?: emptyList(),
        tile.contentExperienceFeatures ?: emptyList(),
        tile.isFeatured ?: false,
        tile.channelName,
        null,
    )
}

/**
 * The message builders take the whole entity so the tile id appears in the log, and they run
 * lazily inside the Logger lambda, only when the message is built.
 */
private fun providerVariantErrorMessage(tileFetchableEntity: TileFetchableEntity) = "SingleLiveEvent [${tileFetchableEntity.tile.id}] without providerVariantId"
private fun typeErrorMessage(tileFetchableEntity: TileFetchableEntity) = "SingleLiveEvent [${tileFetchableEntity.tile.id}] without type"
private fun atomIdErrorMessage(tileFetchableEntity: TileFetchableEntity) = "SingleLiveEvent [${tileFetchableEntity.tile.id}] without atomId"

/**
 * Keeps only value and primary, which is all the JSON form of a placement tag stores.
 */
private fun PlacementTag.toJsonEntity() = PlacementTagJsonEntity(
    value = value,
    primary = primary,
)
