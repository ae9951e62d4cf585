package app.browse.mapping

import app.catalog.model.CatalogueItemType
import app.catalog.model.Content
import app.catalog.model.Episode
import app.catalog.model.Formats
import app.entity.input.TileEntityInput
import app.fetchable.TileFetchableEntity
import app.mapper4.toAdvisoryEntity
import app.mapper4.toAdvisoryModel
import app.mapper4.toAgeRating
import app.mapper4.toAgeRatingEntity
import app.mapper4.toArtworkEntity
import app.mapper4.toArtworkModel
import app.mapper4.toAudioTrack
import app.mapper4.toChannelAdvisoryEntity
import app.mapper4.toChannelModel
import app.mapper4.toContentDto
import app.mapper4.toContentModel
import app.mapper4.toDetailTile
import app.mapper4.toDo
import app.mapper4.toDomainAsset
import app.mapper4.toDuration
import app.mapper4.toFlagsFromTile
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
import app.mapper4.toTileEntity
import app.mapper4.toTileFromId
import app.mapper4.toTileFromSource
import app.mapper4.toTileImageEntity
import app.mapper4.toTileRecord
import app.mapper4.toTileSummary
import app.mapper4.toTrackRecord
import app.mapper4.toTrackSet
import app.mapper4.toVideoFormat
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
 * does not carry, such as ratings, NBA data and trailer atom, are written as null. externalUrl is
 * filled from tileImageUrl, and externalUrl2 from externalUrl.
 */
internal fun EpisodeDto.mapToItem(
    id: String,
    refreshPolicy: RefreshPolicyEntity,
    refreshPolicyEvents: List<TileRefreshPolicyEventEntity>?,
    actions: ActionsEntity?,
    renderHint: RenderHintEntity?,
    duration: Duration?,
    ctaSets: List<GenreTag>?,
    tileImageUrl: String?,
    externalUrl: String?,
): TileEntityInput {
    // This function's duration parameter is stored as the tile's duration, while the DTO's own
    // duration is converted into cooldown. The parameter shadows the property, so this.duration is
    // needed to reach the DTO value.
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
        channel = channel?.toDo(),
        cooldown = this.duration?.toDo(),
        programmeUuid = programmeUuid,
        seriesUuid = seriesUuid,
        providerVariantId = providerVariantId,
        ageRating = ageRating?.toAgeRatingEntity(),
        kidsContent = isKidsContent,
        runtime = runtime,
        providerId = channel?.providerId ?: providerId,
        year = year,
        criticsRating = null,
        fansRating = null,
        episodeName = episodeName,
        episodeTitle = episodeTitle,
        number = number,
        providerSeriesId = providerSeriesId,
        seasonNumber = seasonNumber,
        seriesId = seriesId,
        trailerAtomId = null,
        imdbTitleId = null,
        imdbId = null,
        entries = null,
        correlationId = null,
        isPlayable = null,
        isPlayableLive = null,
        hasTrending = null,
        seriesName = seriesName,
        duration = duration,
        quality = null,
        isFallbackImage = null,
        hasEntities = null,
        hasGuidance = null,
        likeSlug = null,
        inProgress = null,
        withCloseCaptioning = null,
        genre = null,
        productType = null,
        genreList = genreList?.map { it.toTagDto() },
        refreshPolicy = refreshPolicy,
        badging = badging?.toTrackRecord(),
        sdFormat = formats?.sd?.toDomainAsset(),
        hdFormat = formats?.hd?.toDomainAsset(),
        unknownFormat = formats?.unknown?.toDomainAsset(),
        assetCampaign = assetCampaign?.toPageEntity(),
        trailers = trailers?.map { it.toContentDto() },
        nbaGame = null,
        nbaTeamInfo = null,
        boundId = boundId,
        unboundId = unboundId,
        externalUrl = tileImageUrl,
        mavenAttributes = null,
        keyArt = null,
        artworks = facts?.map { it.toArtworkEntity() },
        qcType = null,
        streamEvents = null,
        targeting = null,
        isFeature = null,
        soundOptions = null,
        freshTvMovie = null,
        analytics = null,
        styleMap = styleMap,
        hideOfferEnd = hideOfferEnd,
        externalUrl2 = externalUrl,
    )
    // Each child list is built with mapIndexed so every row carries the parent tile id and its
    // position in the source list. Position is kept only through that index, so reordering a
    // source list changes the stored order. A null source list stays null rather than becoming
    // empty, except images, which is mapped unconditionally.
    return TileEntityInput(
        tile = tile,
        advisories = channel?.advisories?.mapIndexed { i, c -> c.toChannelAdvisoryEntity(id, i) },
        logos = channel?.logos?.mapIndexed { i, c -> c.toPromoTileEntity(id, i) },
        sectionReferences = advisory?.mapIndexed { i, c -> c.toAdvisoryEntity(id, i) },
        audioTracks = badging?.audioTracks?.mapIndexed { i, c -> c.toAudioTrack(id, i) },
        videoFormats = badging?.videoFormats?.mapIndexed { i, c -> c.toVideoFormat(id, i) },
        sdFormatAudioTracks = formats?.sd?.audioTracks?.mapIndexed { i, c -> c.toSummaryTile(id, i) },
        hdFormatAudioTracks = formats?.hd?.audioTracks?.mapIndexed { i, c -> c.toTileFromSource(id, i) },
        unknownFormatAudioTracks = formats?.unknown?.audioTracks?.mapIndexed { i, c -> c.toDetailTile(id, i) },
        ratings = fanCriticRatings?.mapIndexed { i, c -> c.toTileEntity(id, i) },
        images = images.mapIndexed { i, c -> c.toTileEntity(id, i) },
        cta = ctaSets,
        refreshPolicyEvents = refreshPolicyEvents,
        placementTags = placementTags?.mapIndexed { i, c -> c.toTile(id, i) },
        contentSegments = contentSegments?.mapIndexed { i, c -> c.toTileEntity(id, i) },
        privacyRestrictions = privacyRestrictions?.mapIndexed { i, c -> c.toTileFromId(id, i) },
        replay = null,
        assetCampaignImages = assetCampaign?.images?.mapIndexed { i, c -> c.toTileImageEntity(id, i) },
        nbaTeam = null,
        drareLia = drareLia?.toTileEntity(id),
    )
}

/**
 * Rebuilds an Episode from a stored tile and its child rows. It returns null, after logging an
 * ErrorReport under the "Browse" tag, when providerVariantId, providerSeriesId, type or atomId is
 * null or blank, checked in that order. Only the first missing field is logged.
 */
internal fun TileFetchableEntity.mapToEpisode(
    ratingMapperData: RatingMapperData,
    availabilityMapperData: AvailabilityMapperData,
    tuneInBadgeMapperData: TuneInBadgeMapperData,
    isBrameVanImprovementsEnabled: Boolean,
): Episode? {
    // Each of these values is read into a local so the isNullOrBlank check smart-casts it to a
    // non-null String for the code below.
    val providerVariantId = tile.providerVariantId
    if (providerVariantId.isNullOrBlank()) {
        Log2.log(ErrorReport(), tag = "Browse") {
            "Episode [${tile.id}] without providerVariantId"
        }
        return null
    }

    val providerSeriesId = tile.providerSeriesId
    if (providerSeriesId.isNullOrBlank()) {
        Log2.log(ErrorReport(), tag = "Browse") {
            "Episode [${tile.id}] without providerSeriesId"
        }
        return null
    }

    val type = tile.type
    if (type.isNullOrBlank()) {
        Log2.log(ErrorReport(), tag = "Browse") {
            "Episode [${tile.id}] without type"
        }
        return null
    }

    val rawAtomId = tile.atomId
    if (rawAtomId.isNullOrBlank()) {
        Log2.log(ErrorReport(), tag = "Browse") {
            "Episode [${tile.id}] without atomId"
        }
        return null
    }
    // Episode carries the normalized atomId, while trackingMetadata below is handed rawAtomId
    // unchanged, so the two may differ.
    val atomId = Content.AtomId.normalize(rawAtomId)

    // ratings may be null, in which case both criticsRating and fansRating become null.
    val ratings = ratingMapperData.mapRatings(this)
    // The refs are computed once and then used twice: keyed for images and grouped by atom id for
    // refs.
    val refs = images.map { it.toTileContentRef() }
    return Episode(
        contentId = Content.Id.normalize(tile.id),
        atomId = atomId,
        metadata = toPageModel(),
        type = CatalogueItemType.lookup(type),
        slug = tile.slug,
        classification = tile.classification,
        title = tile.title,
        sectionNavigation = tile.sectionNavigation,
        genres = tile.genreList?.map { it.toTagModel() } ?: emptyList(),
        images = refs.associateByKey(),
        refs = refs.groupByAtomId(),
        ottCertificate = tile.ottCertificate,
        synopsisShort = tile.synopsisShort,
        synopsisLong = tile.synopsisLong,
        channel = tile.channel.toChannelModel(channelAdvisory, channelLogos),
        duration = tile.cooldown?.toDuration(),
        formats = Formats(
            sd = tile.sdFormat.toPlayableAsset(
                atoms = sdFormatAudioTracks.map { it.toTileSummary() },
                fallback = this,
                availabilityData = availabilityMapperData,
            ),
            hd = tile.hdFormat.toPlayableAsset(
                atoms = hdFormatAudioTracks.map { it.toTileRecord() },
                fallback = this,
                availabilityData = availabilityMapperData,
            ),
            unknown = tile.unknownFormat.toPlayableAsset(
                atoms = unknownFormatAudioTracks.map { it.toTileDetail() },
                fallback = this,
                availabilityData = availabilityMapperData,
            ),
        ),
        programmeId = tile.programmeUuid,
        seriesUuid = tile.seriesUuid,
        providerVariantId = providerVariantId,
        placementFlags = placementTags.map { it.toFlagsFromTile() },
        contentSegments = contentSegments.map { it.value },
        privacyRestrictions = privacyRestrictions.map { it.value },
        advisories = advisory.map { it.toAdvisoryModel() },
        ageRating = tile.ageRating?.toAgeRating(),
        badging = tile.badging.toTrackSet(
            audioTracks = badgingAudioTracks,
            videoFormats = badgingVideoFormats,
            tuneInBadgeMapperData = tuneInBadgeMapperData,
        ),
        isKidsContent = tile.kidsContent ?: false,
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
        assetCampaignEntity = tile.assetCampaign?.toPageModelFromTileImages(
            campaignImages = assetCampaignImages,
        ),
        trackingMetadata = Content.TrackingMetadata(
            edgeServerBoundId = if (isBrameVanImprovementsEnabled) {
                // With the flag on, the edge-server bound ID comes from the stored boundId; with
                // it off, providerVariantId stands in, and it is already known to be non-blank at
                // this point.
                tile.boundId
            } else {
                providerVariantId
            },
            edgeServerUnboundId = if (isBrameVanImprovementsEnabled) {
                tile.unboundId
            } else {
                // With the flag off, the unbound ID falls back to programmeUuid, which may be
                // null; with it on, it is the stored unboundId.
                tile.programmeUuid
            },
            tileType = tile.tileType,
            tileAtomId = rawAtomId,
            styleMap = tile.styleMap,
        ),
        fallbackImages = tile.artworks
            ?.map { it.toArtworkModel() }
            ?: emptyList(),
        styleMap = tile.styleMap,
        hideOfferEnd = tile.hideOfferEnd ?: false,
        externalId = tile.externalUrl2,
        originalSeason = tile.originalSeason,
    )
}
