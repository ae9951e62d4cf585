/*
 * Converts episode data in both directions between a network DTO and the database tile model.
 * mapToItem flattens an EpisodeDto into one TileEntity plus child row lists, each tagged with the
 * tile id and the item's position. mapToEpisode goes the other way: it takes a fetched tile with
 * its child lists and builds a domain Episode, or returns null after logging when a required
 * identifier is missing. Fields that mapToItem writes as null, such as rating or upcoming, have no
 * counterpart in the Episode built here. Some nullable values are replaced with defaults on the
 * way out.
 */
package app.browse.mapping

import app.catalog.model.CatalogueItemType
import app.catalog.model.Content
import app.catalog.model.Episode
import app.catalog.model.Formats
import app.entity.input.TileEntityInput
import app.fetchable.TileFetchableEntity
import app.mapper4.toArtwork
import app.mapper4.toArtworkDto
import app.mapper4.toAudioTrack
import app.mapper4.toChannelEntity
import app.mapper4.toChannelModel
import app.mapper4.toContentDto
import app.mapper4.toContentModel
import app.mapper4.toCooldownModel
import app.mapper4.toDetailTile
import app.mapper4.toDomainAsset
import app.mapper4.toDuration
import app.mapper4.toFanCriticRatingEntity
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
import app.report.ErrorReport
import browse.db.entity.ActionsEntity
import browse.db.entity.GenreTag
import browse.db.entity.RefreshPolicyEntity
import browse.db.entity.RenderHintEntity
import browse.db.entity.TileEntity
import browse.db.entity.TileRefreshPolicyEventEntity
import browse.dto.EpisodeDto
import com.dortano.feature.browse.mapper.data.AvailabilityMapperData
import com.dortano.feature.browse.mapper.data.RatingMapperData
import com.dortano.feature.browse.mapper.data.TuneInBadgeMapperData
import java.time.Duration
import logging.Log2

/**
 * Turns an episode DTO into a TileEntity plus its child rows, all keyed by id. Fields an episode
 * does not carry, such as ratings, NBA data and trailer atom, are written as null. tileType and
 * tellaVanId are stored as given.
 */
internal fun EpisodeDto.mapToItem(
    id: String,
    refreshPolicy: RefreshPolicyEntity,
    refreshPolicyEvents: List<TileRefreshPolicyEventEntity>?,
    actions: ActionsEntity?,
    renderHint: RenderHintEntity?,
    duration: Duration?,
    ctaSets: List<GenreTag>?,
    tileType: String?,
    tellaVanId: String?,
): TileEntityInput {
    // This function's duration parameter is stored as the tile's stream position, while the DTO's
    // own duration is converted into the duration entity. The parameter shadows the property, so
    // this.duration is needed to reach the DTO value.
    val tile = TileEntity(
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
        duration = this.duration?.toCooldownModel(),
        programmeUuid = programmeUuid,
        seriesUuid = seriesUuid,
        providerVariantId = providerVariantId,
        ageRating = ageRating?.toLxDimension(),
        isKidsContent = isKidsContent,
        runtime = runtime,
        providerId = providerId,
        year = year,
        rating = null,
        upcoming = null,
        episodeName = episodeName,
        episodeTitle = episodeTitle,
        number = number,
        providerSeriesId = providerSeriesId,
        seasonNumber = seasonNumber,
        seriesId = seriesId,
        airingType = null,
        displayStartTime = null,
        exploreEnabled = null,
        startTimeEpoch = null,
        tagline = null,
        description = null,
        seriesName = seriesName,
        seasonCount = null,
        serviceKey = null,
        streamPosition = duration,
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
        trailers = trailers?.map { it.toContentDto() },
        liveInfoDescription = null,
        liveInfoContent = null,
        medalEvent = null,
        scheduleInfo = null,
        boundId = boundId,
        unboundId = unboundId,
        tileType = tileType,
        episodeNumber = null,
        channelType = null,
        facts = facts?.map { it.toArtworkDto() },
        preview = null,
        styleMap = styleMap,
        hideOfferEnd = hideOfferEnd,
        tellaVanId = tellaVanId,
    )
    // Each child list is built with mapIndexed, which passes the tile id and the item's index, so
    // a two-item advisory list becomes rows tagged (id, 0) and (id, 1). A null source list stays
    // null rather than becoming empty. images is the only list mapped without a null-safe call.
    // ctaSets and refreshPolicyEvents are passed through unchanged, while alternativeDates and
    // assetSponsors are always null.
    return TileEntityInput(
        tile = tile,
        channelAdvisory = channel?.advisory?.mapIndexed { i, c -> c.toTileM(id, i) },
        channelLogos = channel?.logos?.mapIndexed { i, c -> c.toPromoTileEntity(id, i) },
        advisory = advisory?.mapIndexed { i, c -> c.toTileE(id, i) },
        badgingAudioTracks = badging?.audioTracks?.mapIndexed { i, c -> c.toAudioTrack(id, i) },
        badgingVideoFormats = badging?.videoFormats?.mapIndexed { i, c -> c.toVideoFormat(id, i) },
        sdFormatAudioTracks = formats?.sd?.audioTracks?.mapIndexed { i, c -> c.toSummaryTile(id, i) },
        hdFormatAudioTracks = formats?.hd?.audioTracks?.mapIndexed { i, c -> c.toTileFromSource(id, i) },
        unknownFormatAudioTracks = formats?.unknown?.audioTracks?.mapIndexed { i, c -> c.toDetailTile(id, i) },
        fanCriticRating = fanCriticRatings?.mapIndexed { i, c -> c.toFanCriticRatingEntity(id, i) },
        images = images.mapIndexed { i, c -> c.toTileEntity(id, i) },
        ctaSets = ctaSets,
        refreshPolicyEvents = refreshPolicyEvents,
        placementTags = placementTags?.mapIndexed { i, c -> c.toTile(id, i) },
        contentSegments = contentSegments?.mapIndexed { i, c -> c.toTileItemDto(id, i) },
        privacyRestrictions = privacyRestrictions?.mapIndexed { i, c -> c.toTileFromId(id, i) },
        alternativeDates = null,
        assetCampaignImages = assetCampaign?.images?.mapIndexed { i, c -> c.toTileImageEntity(id, i) },
        assetSponsors = null,
        drareLia = drareLia?.toTileEntity(id),
    )
}

/**
 * Checks four required strings in a fixed order: providerVariantId, providerSeriesId, type and
 * atomId. The first one that is null or blank is logged and makes the function return null, so at
 * most one error is logged per call. When all four are present, the function builds the Episode,
 * and isBrameVanImprovementsEnabled selects which ids go into the tracking metadata.
 */
internal fun TileFetchableEntity.mapToEpisode(
    ratingMapperData: RatingMapperData,
    availabilityMapperData: AvailabilityMapperData,
    tuneInBadgeMapperData: TuneInBadgeMapperData,
    isBrameVanImprovementsEnabled: Boolean,
): Episode? {
    // Copying the property into a local lets the compiler treat it as a non-null String after the
    // check, so it can be passed straight to Episode below.
    val providerVariantId = tile.providerVariantId
    // isNullOrBlank rejects null, the empty string and whitespace-only values alike.
    if (providerVariantId.isNullOrBlank()) {
        // The message includes the tile id, so the failing row can be identified from the log.
        Log2.error(ErrorReport(), tag = "Browse") {
            "Episode [${tile.id}] without providerVariantId"
        }
        // Returning here skips the remaining checks, so the caller gets no Episode for this tile.
        return null
    }

    val providerSeriesId = tile.providerSeriesId
    // Uses the same pattern as above; the checked value is later stored as
    // Episode.providerSeriesId.
    if (providerSeriesId.isNullOrBlank()) {
        Log2.error(ErrorReport(), tag = "Browse") {
            "Episode [${tile.id}] without providerSeriesId"
        }
        // Returns early, exactly like the providerVariantId branch.
        return null
    }

    val type = tile.type
    // The checked type string is later passed to CatalogueItemType.fromValue.
    if (type.isNullOrBlank()) {
        Log2.error(ErrorReport(), tag = "Browse") {
            "Episode [${tile.id}] without type"
        }
        // Returns early, the same as the checks above.
        return null
    }

    // The raw string is kept because it is used twice: wrapped as Content.AtomId for the atomId
    // field, and as plain text for editorialId in the tracking metadata.
    val rawAtomId = tile.atomId
    if (rawAtomId.isNullOrBlank()) {
        Log2.error(ErrorReport(), tag = "Browse") {
            "Episode [${tile.id}] without atomId"
        }
        // This is the last validation, so code past here can rely on all four ids being non-blank.
        return null
    }
    val atomId = Content.AtomId(rawAtomId)

    // mapRatings may return null; in that case both criticsRating and fansRating below become
    // null.
    val ratings = ratingMapperData.mapRatings(this)
    // The image references are converted once and reused, both for the keyed images map and for
    // the grouped imagesByArea.
    val refs = images.map { it.toTileContentRef() }
    // Nullable tile fields are given defaults here: genreList, trailers and facts fall back to
    // empty lists, and isKidsContent and hideOfferEnd fall back to false. The sd, hd and unknown
    // formats each convert their own audio-track list with a different mapper, and all three share
    // the same availabilityMapperData.
    return Episode(
        id = Content.Id(tile.id),
        atomId = atomId,
        metadata = toPageModel(),
        type = CatalogueItemType.fromValue(type),
        slug = tile.slug,
        classification = tile.classification,
        title = tile.title,
        sectionNavigation = tile.sectionNavigation,
        genreList = tile.genreList?.map { it.toTagModel() } ?: emptyList(),
        images = refs.associateByKey(),
        imagesByArea = refs.groupByAtomId(),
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
        providerVariantId = providerVariantId,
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
        year = tile.year,
        criticsRating = ratings?.criticsRating,
        fansRating = ratings?.fansRating,
        trailers = (tile.trailers ?: emptyList()).map { trailer ->
            trailer.toContentModel(availabilityMapperData)
        },
        episodeName = tile.episodeName,
        episodeTitle = tile.episodeTitle,
        number = tile.number,
        seasonNumber = tile.seasonNumber,
        seriesId = tile.seriesId,
        seriesName = tile.seriesName,
        providerSeriesId = providerSeriesId,
        assetCampaign = tile.assetCampaign?.toPageModelFromTileImages(
            images = assetCampaignImages,
        ),
        trackingMetadata = Content.TrackingMetadata(
            boundId = if (isBrameVanImprovementsEnabled) {
                // With the flag on, the stored boundId is used as is, and it is not validated the
                // way providerVariantId is.
                tile.boundId
            } else {
                // With the flag off, the validated providerVariantId stands in for boundId. For
                // example, a tile whose providerVariantId is "pv1" gets boundId "pv1".
                providerVariantId
            },
            unboundId = if (isBrameVanImprovementsEnabled) {
                // With the flag on, the stored unboundId is used.
                tile.unboundId
            } else {
                // With the flag off, programmeUuid is used instead of unboundId, and it may be
                // null.
                tile.programmeUuid
            },
            tileType = tile.tileType,
            editorialId = rawAtomId,
            styleMap = tile.styleMap,
        ),
        facts = tile.facts
            ?.map { it.toArtwork() }
            ?: emptyList(),
        styleMap = tile.styleMap,
        hideOfferEnd = tile.hideOfferEnd ?: false,
        tellaVanId = tile.tellaVanId,
        providerId = tile.providerId,
    )
}
