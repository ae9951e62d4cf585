/*
 * Maps browse tiles in both directions: toShortFormItem turns a TrailerDto plus caller-supplied
 * refresh policy, actions, render hint, cooldown and genre tags into a TileEntityInput of one tile
 * row and its indexed child rows, and toPresentation turns a TileFetchableEntity into a ShortForm
 * domain model. On the write side the cooldown argument is stored as the tile's streamPosition and
 * the genreTags argument as ctaSets, while the trailer's own genreList becomes tag values on the
 * tile row. On the read side the tile's format, badging, channel and asset campaign fields are
 * joined with their separate child lists, such as sdFormat with sdFormatAudioTracks, before going
 * through the app.mapper4 converters. toPresentation returns null rather than throwing when a
 * required identifier is missing, and the private helpers at the end build the log text for those
 * cases.
 */
package app.browse.mapping

import com.dortano.feature.browse.mapper.data.AvailabilityMapperData
import com.dortano.feature.browse.mapper.data.TuneInBadgeMapperData
import browse.dto.TrailerDto
import browse.db.entity.ActionsEntity
import browse.db.entity.GenreTag
import browse.db.entity.RefreshPolicyEntity
import browse.db.entity.RenderHintEntity
import browse.db.entity.TileEntity
import browse.db.entity.TileRefreshPolicyEventEntity
import app.fetchable.TileFetchableEntity
import app.entity.input.TileEntityInput
import logging.Log2
import app.mapper4.toAudioTrack
import app.mapper4.toChannelEntity
import app.mapper4.toChannelModel
import app.mapper4.toCooldownModel
import app.mapper4.toDetailTile
import app.mapper4.toDomainAsset
import app.mapper4.toDuration
import app.mapper4.toFlagsFromTile
import app.mapper4.toLxDimension
import app.mapper4.toPageEntity
import app.mapper4.toPageModel
import app.mapper4.toPageModelFromTileImages
import app.mapper4.toPlayableAsset
import app.mapper4.toPromoTileEntity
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
import app.catalog.model.CatalogueItemType
import app.catalog.model.Content.AtomId
import app.catalog.model.Content.Id
import app.catalog.model.Content.TrackingMetadata
import app.catalog.model.Formats
import app.catalog.model.ShortForm
import app.report.ErrorReport
import java.time.Duration

/**
 * Flattens a trailer into the entity rows that get stored for one tile. Every child list is keyed
 * by the tile id plus its position in the source list, so the stored order matches the order in
 * the source list. A null source list stays null here and is not turned into an empty one. Every
 * presentation-only flag, such as myList, continue watching, playable, catalogueItemType and
 * objectRef, is left null because a trailer does not carry it.
 */
internal fun TrailerDto.toShortFormItem(
    id: String,
    refreshPolicy: RefreshPolicyEntity,
    refreshPolicyEvents: List<TileRefreshPolicyEventEntity>?,
    actions: ActionsEntity?,
    tileRenderHint: RenderHintEntity?,
    cooldown: Duration?,
    genreTags: List<GenreTag>?,
    tileType: String?,
): TileEntityInput = TileEntityInput(
    tile = TileEntity(
        id = id,
        atomId = atomId,
        type = type,
        renderHint = tileRenderHint,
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
        runtime = runtime,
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
        tagline = null,
        description = null,
        seriesName = null,
        seasonCount = null,
        serviceKey = null,
        streamPosition = cooldown,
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
        merlinAlternateId = null,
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
        medalEvent = null,
        scheduleInfo = null,
        boundId = boundId,
        unboundId = unboundId,
        tileType = tileType,
        episodeNumber = null,
        channelType = null,
        facts = null,
        preview = null,
        styleMap = styleMap,
        tellaVanId = null,
    ),
    channelAdvisory = channel?.advisory?.mapIndexed { index, advisory ->
        advisory.toTileM(
            id,
            index,
        )
    },
    channelLogos = channel?.logos?.mapIndexed { index, pageActionEntity ->
        pageActionEntity.toPromoTileEntity(id, index)
    },
    images = images.mapIndexed { index, jsonObject -> jsonObject.toTileEntity(id, index) },
    advisory = advisory?.mapIndexed { index, advisoryDto ->
        advisoryDto.toTileE(
            id,
            index,
        )
    },
    contentSegments = contentSegments?.mapIndexed { index, contentSegment ->
        contentSegment.toTileItemDto(
            id,
            index,
        )
    },
    privacyRestrictions = privacyRestrictions?.mapIndexed { index, privacyRestriction ->
        privacyRestriction.toTileFromId(id, index)
    },
    placementTags = placementTags?.mapIndexed { index, placementTag ->
        placementTag.toTile(
            id,
            index,
        )
    },
    sdFormatAudioTracks = formats?.sd?.audioTracks?.mapIndexed { index, audioTrack ->
        audioTrack.toSummaryTile(id, index)
    },
    hdFormatAudioTracks = formats?.hd?.audioTracks?.mapIndexed { index, audioTrack ->
        audioTrack.toTileFromSource(id, index)
    },
    unknownFormatAudioTracks = formats?.unknown?.audioTracks
        ?.mapIndexed { index, audioTrack -> audioTrack.toDetailTile(id, index) },
    ctaSets = genreTags,
    refreshPolicyEvents = refreshPolicyEvents,
    badgingAudioTracks = badging?.audioTracks?.mapIndexed { index, audioTrack ->
        audioTrack.toAudioTrack(id, index)
    },
    badgingVideoFormats = badging?.videoFormats?.mapIndexed { index, videoTrack ->
        videoTrack.toVideoFormat(id, index)
    },
    assetCampaignImages = assetCampaign?.images
        ?.mapIndexed { index, image -> image.toTileImageEntity(id, index) },
    fanCriticRating = null,
    alternativeDates = null,
    assetSponsors = null,
    drareLia = null,
)

/**
 * Downstream of this point, all we're assuming is that data is present and valid,
 * use of the `!` operator is therefore fine.
 */
internal fun TileFetchableEntity.toPresentation(
    availabilityMapperData: AvailabilityMapperData,
    tuneInBadgeMapperData: TuneInBadgeMapperData,
    isBrameVanImprovementsEnabled: Boolean = false,
): ShortForm? {
    // The three guards run in a fixed order: providerVariantId, then type, then atomId. The first
    // one that fails logs and returns, so a tile with a blank providerVariantId and a null type
    // logs only the providerVariantId message. isNullOrBlank rejects null, "" and whitespace-only
    // values alike.
    if (tile.providerVariantId.isNullOrBlank()) {
        // The logged message carries only the tile id, which is enough to find the rejected row.
        Log2.error(ErrorReport(), tag = "Browse") { missingProviderVariantIdMessage(this) }
        // A null result means no ShortForm is built for this tile. None of the child lists are
        // read before this point.
        return null
    }

    // A type is required here because the later `tile.type!!` call and CatalogueItemType.fromValue
    // both depend on this check having passed.
    if (tile.type.isNullOrBlank()) {
        Log2.error(ErrorReport(), tag = "Browse") { missingTypeMessage(this) }
        return null
    }

    // This guard is what the two later tile.atomId!! uses rely on: one builds AtomId, and the
    // other is the editorialId in the tracking metadata.
    if (tile.atomId.isNullOrBlank()) {
        Log2.error(ErrorReport(), tag = "Browse") { missingAtomIdMessage(this) }
        return null
    }

    // This local list shadows the receiver's images property, so every later `images` in this
    // function refers to the converted list. Converting once lets both lookups below share the
    // same converted objects.
    val images = images.map { it.toTileContentRef() }

    // Several optional stored values get defaults here: a null genreList becomes an empty list and
    // a null isKidsContent becomes false. Duration, ageRating and assetCampaign stay null when
    // they are absent. The child lists, such as sdFormatAudioTracks and placementTags, are mapped
    // without null checks.
    return ShortForm(
        id = Id(tile.id),
        atomId = AtomId(tile.atomId!!),
        metadata = toPageModel(),
        type = CatalogueItemType.fromValue(tile.type!!),
        sectionNavigation = tile.sectionNavigation,
        title = tile.title,
        trackingMetadata =
            TrackingMetadata(
                boundId = if (isBrameVanImprovementsEnabled) {
                    // When the flag is on, both tracking ids come straight from the stored boundId
                    // and unboundId. Either one may be null, because none of the guards above
                    // checks them.
                    tile.boundId
                } else {
                    // When the flag is off, which is the default, boundId reuses
                    // providerVariantId. The first guard has already ensured it is not blank.
                    tile.providerVariantId
                },
                unboundId = if (isBrameVanImprovementsEnabled) {
                    // Unlike the flag-off branch, this does not fall back to the programme or
                    // series ids.
                    tile.unboundId
                } else {
                    // programmeUuid wins when it is present. For example, programmeUuid = null and
                    // seriesUuid = "s1" gives "s1", and when both are null unboundId is null.
                    tile.programmeUuid ?: tile.seriesUuid
                },
                tileType = tile.tileType,
                editorialId = tile.atomId!!,
                styleMap = tile.styleMap,
            ),
        slug = tile.slug,
        classification = tile.classification,
        genreList = tile.genreList?.map { it.toTagModel() } ?: emptyList(),
        images = images.associateByKey(),
        imagesByArea = images.associateByAtomId(),
        ottCertificate = tile.ottCertificate,
        synopsisShort = tile.synopsisShort,
        synopsisLong = tile.synopsisLong,
        channel = tile.channel.toChannelModel(
            advisory = channelAdvisory,
            logos = channelLogos,
        ),
        duration = tile.duration?.toDuration(),
        formats = Formats(
            sd = tile.sdFormat.toPlayableAsset(
                audioTracks = sdFormatAudioTracks.map { it.toTileSummary() },
                tile = this,
                availabilityMapperData = availabilityMapperData,
            ),
            hd = tile.hdFormat.toPlayableAsset(
                audioTracks = hdFormatAudioTracks.map { it.toTileRecord() },
                tile = this,
                availabilityMapperData = availabilityMapperData,
            ),
            unknown = tile.unknownFormat.toPlayableAsset(
                audioTracks = unknownFormatAudioTracks.map { it.toTileDetail() },
                tile = this,
                availabilityMapperData = availabilityMapperData,
            ),
        ),
        programmeUuid = tile.programmeUuid,
        seriesUuid = tile.seriesUuid,
        providerVariantId = tile.providerVariantId,
        placementTags = placementTags.map { it.toFlagsFromTile() },
        contentSegments = contentSegments.map { it.value },
        privacyRestrictions = privacyRestrictions.map { it.value },
        advisory = advisory.map { it.toWxRailFromTileA() },
        ageRating = tile.ageRating?.toWxDimension(),
        badging = tile.badging.toTrackSet(
            audioTracks = badgingAudioTracks,
            videoFormats = badgingVideoFormats,
            tuneInBadgeMapperData = tuneInBadgeMapperData,
        ),
        isKidsContent = tile.isKidsContent ?: false,
        runtime = tile.runtime,
        assetCampaign = tile.assetCampaign?.toPageModelFromTileImages(assetCampaignImages),
    )
}

/**
 * Each message helper puts the tile id in brackets and names the missing field. For a tile with id
 * "t9", this one gives "ShortForm [t9] without providerVariantId".
 */
private fun missingProviderVariantIdMessage(it: TileFetchableEntity) =
    "ShortForm [${it.tile.id}] without providerVariantId"

/**
 * This is used by the type guard. The same tile would give "ShortForm [t9] without type".
 */
private fun missingTypeMessage(it: TileFetchableEntity) =
    "ShortForm [${it.tile.id}] without type"

/**
 * This is used by the last guard, which only runs once providerVariantId and type have both
 * passed.
 */
private fun missingAtomIdMessage(it: TileFetchableEntity) =
    "ShortForm [${it.tile.id}] without atomId"
