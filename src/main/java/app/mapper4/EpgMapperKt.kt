/*
 * Converts an EPG tile in both directions. mapEpgContent reads a stored tile and its child rows
 * back into the Epg model, after checking that the required columns are present. toEpgEntityInput
 * turns an EpgDto into the tile row plus child row lists, and the child lists it fills carry the
 * same names as those mapEpgContent reads. The child lists include each format's audio tracks, the
 * badging tracks and formats, the channel advisories and logos, the advisory and the content
 * segments. Feature flag and mapper data arrive as parameters, and neither function keeps any
 * state.
 */
package app.mapper4

import app.browse.mapping.associateByAtomId
import app.browse.mapping.associateByKey
import app.catalog.model.CatalogueItemType
import app.catalog.model.ChannelKind
import app.catalog.model.Content
import app.catalog.model.Epg
import app.catalog.model.Formats
import app.entity.input.TileEntityInput
import app.fetchable.TileFetchableEntity
import app.report.ErrorReport
import browse.db.entity.ActionsEntity
import browse.db.entity.GenreTag
import browse.db.entity.RefreshPolicyEntity
import browse.db.entity.RenderHintEntity
import browse.db.entity.TileEntity
import browse.db.entity.TileRefreshPolicyEventEntity
import browse.dto.EpgDto
import com.dortano.feature.browse.mapper.data.AvailabilityMapperData
import com.dortano.feature.browse.mapper.data.TuneInBadgeMapperData
import java.time.Duration
import java.time.Instant
import logging.Log2

// The EPG ("ASSET/LINEAR") tile mappers that TileMapperKt calls (mapTile and TileDto.toTileModel),
// written from those calls in the form of the other tile mappers.

/**
 * Returns null when type, atomId, serviceKey or a known channelType is missing, after logging
 * which one was absent.
 */
fun TileFetchableEntity.mapEpgContent(
    availabilityMapperData: AvailabilityMapperData,
    tuneInBadgeMapperData: TuneInBadgeMapperData,
    isBrameVanImprovementsEnabled: Boolean,
): Epg? {
    // The checks run in this order and stop at the first failure, so a tile missing several fields
    // logs only the first one. A blank string counts as missing.
    val type = tile.type
    if (type.isNullOrBlank()) {
        Log2.error(ErrorReport(), tag = "Browse") { "Epg [${tile.id}] without type" }
        return null
    }
    // The checked atomId is reused below both as the model's atom id and as the tracking
    // editorialId.
    val atomId = tile.atomId
    if (atomId.isNullOrBlank()) {
        Log2.error(ErrorReport(), tag = "Browse") { "Epg [${tile.id}] without atomId" }
        return null
    }
    // The checked serviceKey feeds the model's serviceKey and, when the flag is off, the tracking
    // boundId.
    val serviceKey = tile.serviceKey
    if (serviceKey.isNullOrBlank()) {
        Log2.error(ErrorReport(), tag = "Browse") { "Epg [${tile.id}] without serviceKey" }
        return null
    }
    // A stored value that ChannelKind.findByValue maps to null fails the same way as an absent one
    // and logs the same message.
    val channelType = tile.channelType?.let { ChannelKind.findByValue(it) }
    if (channelType == null) {
        Log2.error(ErrorReport(), tag = "Browse") { "Epg [${tile.id}] without channelType" }
        return null
    }

    // The image refs are built once and indexed twice: by key for images and by atom id for
    // imagesByArea.
    val refs = images.map { it.toTileContentRef() }
    // From here on the required strings are smart-cast to non-null. A null genreList becomes an
    // empty list, and each of the sd, hd and unknown formats gets its own audio-track list.
    // Example: with the flag off, serviceKey "svc" and programmeUuid "p1" give boundId "svc" and
    // unboundId "p1". With the flag on, both ids come from the stored boundId and unboundId
    // columns.
    return Epg(
        id = Content.Id(tile.id),
        atomId = Content.AtomId(atomId),
        metadata = toPageModel(),
        type = CatalogueItemType.fromValue(type),
        sectionNavigation = tile.sectionNavigation,
        title = tile.title,
        // With the flag on, tracking uses the stored bound and unbound ids; with it off, the
        // service key stands in as the bound id.
        trackingMetadata = Content.TrackingMetadata(
            boundId = if (isBrameVanImprovementsEnabled) tile.boundId else serviceKey,
            unboundId = if (isBrameVanImprovementsEnabled) tile.unboundId else tile.programmeUuid,
            tileType = tile.tileType,
            editorialId = atomId,
            styleMap = tile.styleMap,
        ),
        slug = tile.slug,
        classification = tile.classification,
        genreList = tile.genreList?.map { it.toTagModel() } ?: emptyList(),
        images = refs.associateByKey(),
        imagesByArea = refs.associateByAtomId(),
        ottCertificate = tile.ottCertificate,
        synopsisShort = tile.synopsisShort,
        synopsisLong = tile.synopsisLong,
        channel = tile.channel.toChannelModel(channelAdvisory, channelLogos),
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
        contentSegments = contentSegments.map { it.value },
        advisory = advisory.map { it.toWxRailFromTileA() },
        badging = tile.badging.toTrackSet(
            audioTracks = badgingAudioTracks,
            videoFormats = badgingVideoFormats,
            tuneInBadgeMapperData = tuneInBadgeMapperData,
        ),
        episodeNumber = tile.episodeNumber,
        seasonNumber = tile.seasonNumber,
        channelType = channelType,
        // Stored as epoch milliseconds.
        displayStartTime = tile.displayStartTime?.let { Instant.ofEpochMilli(it) },
        serviceKey = serviceKey,
        ageRating = tile.ageRating?.toWxDimension(),
    )
}

/**
 * Maps an [EpgDto] tile to the tile row and its child rows. Child lists keep their list index as
 * position; a missing list stays null, except images, which are always a list.
 */
fun EpgDto.toEpgEntityInput(
    id: String,
    refreshPolicy: RefreshPolicyEntity,
    refreshPolicyEvents: List<TileRefreshPolicyEventEntity>?,
    actions: ActionsEntity?,
    renderHint: RenderHintEntity?,
    streamPosition: Duration?,
    ctaSets: List<GenreTag>?,
    tileType: String?,
): TileEntityInput {
    // Only the fields an EpgDto carries are copied into the row. Every column that belongs to
    // other tile kinds is written as null, so those fields come back absent when the row is read.
    // Nested DTOs are converted to their entity forms, and a missing formats block leaves all
    // three format columns null.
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
        providerVariantId = null,
        ageRating = ageRating?.toLxDimension(),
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
        seasonNumber = seasonNumber,
        seriesId = null,
        airingType = null,
        displayStartTime = displayStartTime,
        exploreEnabled = null,
        startTimeEpoch = null,
        tagline = null,
        description = null,
        seriesName = null,
        seasonCount = null,
        serviceKey = serviceKey,
        streamPosition = streamPosition,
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
        assetCampaign = null,
        trailers = null,
        liveInfoDescription = null,
        liveInfoContent = null,
        medalEvent = null,
        scheduleInfo = null,
        boundId = boundId,
        unboundId = unboundId,
        tileType = tileType,
        episodeNumber = episodeNumber,
        channelType = channelType,
        facts = null,
        preview = null,
        styleMap = styleMap,
        tellaVanId = null,
    )

    // Channel advisories and logos hang off the nested channel, and each format's audio tracks
    // hang off that format. A null channel or format therefore drops all of its child rows.
    // ctaSets and refreshPolicyEvents pass through exactly as given, and drareLia gets the tile id
    // but no index.
    return TileEntityInput(
        tile = tileEntity,
        channelAdvisory = channel?.advisory?.mapIndexed { index, dto -> dto.toTileM(tileId = id, index = index) },
        channelLogos = channel?.logos?.mapIndexed { index, logo -> logo.toPromoTileEntity(tileId = id, index = index) },
        advisory = advisory?.mapIndexed { index, dto -> dto.toTileE(tileId = id, index = index) },
        badgingAudioTracks = badging?.audioTracks?.mapIndexed { index, track -> track.toAudioTrack(tileId = id, index) },
        badgingVideoFormats = badging?.videoFormats?.mapIndexed { index, format -> format.toVideoFormat(tileId = id, index) },
        sdFormatAudioTracks = formats?.sd?.audioTracks?.mapIndexed { index, track -> track.toSummaryTile(tileId = id, index) },
        hdFormatAudioTracks = formats?.hd?.audioTracks?.mapIndexed { index, track -> track.toTileFromSource(tileId = id, index) },
        unknownFormatAudioTracks = formats?.unknown?.audioTracks?.mapIndexed { index, track -> track.toDetailTile(tileId = id, index) },
        fanCriticRating = null,
        images = images.mapIndexed { index, image -> image.toTileEntity(id, index) },
        ctaSets = ctaSets,
        refreshPolicyEvents = refreshPolicyEvents,
        placementTags = null,
        contentSegments = contentSegments?.mapIndexed { index, segment -> segment.toTileItemDto(id, index) },
        privacyRestrictions = null,
        alternativeDates = null,
        assetCampaignImages = null,
        assetSponsors = null,
        drareLia = drareLia?.toTileEntity(id),
    )
}
