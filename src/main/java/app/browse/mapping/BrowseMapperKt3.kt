/*
 * Converts programme data in two ways for browsing: a programme DTO becomes a TileEntityInput for
 * storage, and a fetched tile entity becomes a Programme domain model. The first function copies
 * scalar fields into one TileEntity. It turns each nested list into child entries built with the
 * tile id and the element's index, so entries from one programme share that id and keep their
 * order. The second rejects tiles that lack required identifiers, then builds the model from the
 * tile and its child lists, and fills absent optional values with empty lists or false. Neither
 * function keeps state, so each result depends only on its receiver and arguments.
 */
package app.browse.mapping

import app.catalog.model.CatalogueItemType
import app.catalog.model.Content
import app.catalog.model.Formats
import app.catalog.model.Programme
import app.entity.input.TileEntityInput
import app.fetchable.TileFetchableEntity
import app.mapper4.*
import app.report.ErrorReport
import browse.db.entity.*
import browse.dto.*
import com.dortano.feature.browse.mapper.data.AvailabilityMapperData
import com.dortano.feature.browse.mapper.data.RatingMapperData
import com.dortano.feature.browse.mapper.data.TuneInBadgeMapperData
import java.time.Duration
import logging.Log2

/**
 * Builds the storage input for one programme tile under tileId. Episode, link, colour and several
 * other fields are written as null. tileType takes the type argument, and streamPosition takes
 * lastUpdateTimestamp. Each nested list uses mapIndexed so each child entry records its position:
 * a DTO with two advisories yields entries built with (tileId, 0) and (tileId, 1). A null source
 * list stays null instead of becoming empty, and images alone is mapped without a null check.
 * taglist and refreshPolicyEvents pass through unchanged, the first as ctaSets.
 */
fun ProgrammeDto.toProgramme(
    tileId: String,
    refreshPolicy: RefreshPolicyEntity,
    refreshPolicyEvents: List<TileRefreshPolicyEventEntity>?,
    actions: ActionsEntity?,
    renderHint: RenderHintEntity?,
    lastUpdateTimestamp: Duration?,
    taglist: List<GenreTag>?,
    type: String?,
    tellaVanId: String?
): TileEntityInput = TileEntityInput(
    tile = TileEntity(
        id = tileId,
        atomId = this.atomId,
        type = this.type,
        renderHint = renderHint,
        actions = actions,
        title = this.title,
        slug = this.slug,
        classification = this.classification,
        sectionNavigation = this.sectionNavigation,
        ottCertificate = this.ottCertificate,
        synopsisShort = this.synopsisShort,
        synopsisLong = this.synopsisLong,
        channel = this.channel?.toChannelEntity(),
        duration = this.duration?.toCooldownModel(),
        programmeUuid = this.programmeUuid,
        seriesUuid = this.seriesUuid,
        providerVariantId = this.providerVariantId,
        ageRating = this.ageRating?.toLxDimension(),
        isKidsContent = this.isKidsContent,
        runtime = this.runtime,
        providerId = this.providerId,
        year = this.year,
        rating = null,
        upcoming = this.upcoming,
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
        streamPosition = lastUpdateTimestamp,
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
        genreList = this.genreList?.map { it.toTagDto() },
        refreshPolicy = refreshPolicy,
        badging = this.badging?.toTrackRecord(),
        sdFormat = this.formats?.sd?.toDomainAsset(),
        hdFormat = this.formats?.hd?.toDomainAsset(),
        unknownFormat = this.formats?.unknown?.toDomainAsset(),
        assetCampaign = this.assetCampaign?.toPageEntity(),
        trailers = this.trailers?.map { contentDto -> contentDto.toContentDto() },
        liveInfoDescription = null,
        liveInfoContent = null,
        medalEvent = null,
        scheduleInfo = null,
        boundId = this.boundId,
        unboundId = this.unboundId,
        tileType = type,
        episodeNumber = null,
        channelType = null,
        facts = this.facts?.map { it.toArtworkDto() },
        preview = null,
        styleMap = this.styleMap,
        hideOfferEnd = this.hideOfferEnd,
        tellaVanId = tellaVanId,
    ),
    channelAdvisory = this.channel?.advisory?.mapIndexed { index, advisory ->
        advisory.toTileM(tileId, index)
    },
    channelLogos = this.channel?.logos?.mapIndexed { index, logo ->
        logo.toPromoTileEntity(tileId, index)
    },
    advisory = this.advisory?.mapIndexed { index, advisory ->
        advisory.toTileE(tileId, index)
    },
    badgingAudioTracks = this.badging?.audioTracks?.mapIndexed { index, audioTrack ->
        audioTrack.toAudioTrack(tileId, index)
    },
    badgingVideoFormats = this.badging?.videoFormats?.mapIndexed { index, videoFormat ->
        videoFormat.toVideoFormat(tileId, index)
    },
    sdFormatAudioTracks = this.formats?.sd?.audioTracks?.mapIndexed { index, audioTrack ->
        audioTrack.toSummaryTile(tileId, index)
    },
    hdFormatAudioTracks = this.formats?.hd?.audioTracks?.mapIndexed { index, audioTrack ->
        audioTrack.toTileFromSource(tileId, index)
    },
    unknownFormatAudioTracks = this.formats?.unknown?.audioTracks?.mapIndexed { index, audioTrack ->
        audioTrack.toDetailTile(tileId, index)
    },
    fanCriticRating = this.fanCriticRatings?.mapIndexed { index, rating ->
        rating.toFanCriticRatingEntity(tileId, index)
    },
    images = this.images.mapIndexed { index, image ->
        image.toTileEntity(tileId, index)
    },
    ctaSets = taglist,
    refreshPolicyEvents = refreshPolicyEvents,
    placementTags = this.placementTags?.mapIndexed { index, placementTag ->
        placementTag.toTile(tileId, index)
    },
    contentSegments = this.contentSegments?.mapIndexed { index, contentSegment ->
        contentSegment.toTileItemDto(tileId, index)
    },
    privacyRestrictions = this.privacyRestrictions?.mapIndexed { index, privacyRestriction ->
        privacyRestriction.toTileFromId(tileId, index)
    },
    alternativeDates = this.alternativeDate?.mapIndexed { index, alternativeDate ->
        alternativeDate.toLxDated(tileId, index)
    },
    assetCampaignImages = this.assetCampaign?.images?.mapIndexed { index, image ->
        image.toTileImageEntity(tileId, index)
    },
    null,
    this.drareLia?.toTileEntity(tileId)
)

/**
 * Turns a fetched tile and its child lists into a Programme, or returns null when the tile lacks
 * an identifier it needs. ratingMapperData feeds the rating lookup. availabilityMapperData goes to
 * the playable formats and the trailers, and tuneInBadgeMapperData goes to badging.
 * isBrameVanImprovementsEnabled only chooses which ids go into the tracking metadata.
 */
fun TileFetchableEntity.mapToContentItem(
    ratingMapperData: RatingMapperData,
    availabilityMapperData: AvailabilityMapperData,
    tuneInBadgeMapperData: TuneInBadgeMapperData,
    isBrameVanImprovementsEnabled: Boolean,
): Programme? {
    // Each of the three required fields must be non-null and not blank, so a value of "  " counts
    // as missing. The first failing check logs an error with the tile id and returns null from the
    // whole function. Only that one problem is reported per tile, and the checks after it never
    // run.
    val providerVariantId = tile.providerVariantId?.takeIf { it.isNotBlank() } ?: run {
        Log2.error(ErrorReport(), tag = "Browse") { "Programme [${tile.id}] without providerVariantId" }
        return null
    }
    // Checked after providerVariantId, so a tile missing both is logged only as missing
    // providerVariantId.
    val type = tile.type?.takeIf { it.isNotBlank() } ?: run {
        Log2.error(ErrorReport(), tag = "Browse") { "Programme [${tile.id}] without type" }
        return null
    }

    // The validated atomId is used twice below, as Content.AtomId and as the tracking editorialId,
    // so both carry the same value.
    val atomId = tile.atomId?.takeIf { it.isNotBlank() } ?: run {
        Log2.error(ErrorReport(), tag = "Browse") { "Programme [${tile.id}] without atomId" }
        return null
    }

    // Read below with safe calls, so when this is null, criticsRating and fansRating both become
    // null and the mapping still succeeds.
    val tileRatings = ratingMapperData.mapRatings(this)

    // Mapped once and reused: the same list feeds images through associateByKey and imagesByArea
    // through groupByAtomId.
    val images = this.images.map { tileRefEntity ->
        tileRefEntity.toTileContentRef()
    }

    // Optional tile values are normalised here: a null genreList, trailers or facts becomes an
    // empty list, and a null isKidsContent, upcoming or hideOfferEnd becomes false. Tracking ids
    // depend on the flag. With it off, providerVariantId "pv1" and programmeUuid "u1" give boundId
    // "pv1" and unboundId "u1". With it on, the tile's stored boundId and unboundId are passed
    // through as they are.
    return Programme(
        id = Content.Id(tile.id),
        atomId = Content.AtomId(atomId),
        type = CatalogueItemType.fromValue(type),
        metadata = toPageModel(),
        sectionNavigation = this.tile.sectionNavigation,
        title = this.tile.title,
        slug = this.tile.slug,
        classification = this.tile.classification,
        genreList = this.tile.genreList?.map { it.toTagModel() } ?: emptyList(),
        images = images.associateByKey(),
        imagesByArea = images.groupByAtomId(),
        ottCertificate = this.tile.ottCertificate,
        synopsisShort = this.tile.synopsisShort,
        synopsisLong = this.tile.synopsisLong,
        channel = this.tile.channel.toChannelModel(
            advisory = this.channelAdvisory,
            logos = this.channelLogos
        ),
        duration = this.tile.duration?.toDuration(),
        formats = Formats(
            sd = this.tile.sdFormat.toPlayableAsset(
                audioTracks = this.sdFormatAudioTracks.map { audioTrackTrackRecordItem ->
                    audioTrackTrackRecordItem.toTileSummary()
                },
                tile = this,
                availabilityMapperData = availabilityMapperData
            ),
            hd = this.tile.hdFormat.toPlayableAsset(
                audioTracks = this.hdFormatAudioTracks.map { audioTrackTrackRecordItem ->
                    audioTrackTrackRecordItem.toTileRecord()
                },
                tile = this,
                availabilityMapperData = availabilityMapperData
            ),
            unknown = this.tile.unknownFormat.toPlayableAsset(
                audioTracks = this.unknownFormatAudioTracks.map { audioTrackTrackRecordItem ->
                    audioTrackTrackRecordItem.toTileDetail()
                },
                tile = this,
                availabilityMapperData = availabilityMapperData
            )
        ),
        programmeUuid = tile.programmeUuid,
        seriesUuid = tile.seriesUuid,
        providerVariantId = providerVariantId,
        placementTags = placementTags.map { tileFlagsTransientItem ->
            tileFlagsTransientItem.toFlagsFromTile()
        },
        contentSegments = contentSegments.map { it.value },
        privacyRestrictions = privacyRestrictions.map { it.value },
        advisory = advisory.map { it.toWxRailFromTileA() },
        ageRating = this.tile.ageRating?.toWxDimension(),
        badging = this.tile.badging.toTrackSet(
            audioTracks = this.badgingAudioTracks,
            videoFormats = this.badgingVideoFormats,
            tuneInBadgeMapperData = tuneInBadgeMapperData
        ),
        isKidsContent = this.tile.isKidsContent ?: false,
        runtime = this.tile.runtime,
        alternativeDate = this.alternativeDates.map { tileAlternativeDateItem ->
            tileAlternativeDateItem.toWxDated()
        },
        providerId = this.tile.providerId,
        year = this.tile.year,
        criticsRating = tileRatings?.criticsRating,
        fansRating = tileRatings?.fansRating,
        fanCriticsRating = this.fanCriticRating.map { fanCriticRatingTransientItem ->
            fanCriticRatingTransientItem.toTileRecord()
        },

        trailers = this.tile.trailers?.map { contentDto ->
            contentDto.toContentModel(availabilityMapperData)
        } ?: emptyList(),
        isUpcoming = this.tile.upcoming ?: false,
        assetCampaign = this.tile.assetCampaign?.toPageModelFromTileImages(this.assetCampaignImages),
        facts = this.tile.facts?.map { it.toArtwork() } ?: emptyList(),
        hideOfferEnd = this.tile.hideOfferEnd ?: false,
        trackingMetadata = Content.TrackingMetadata(
            boundId = if (isBrameVanImprovementsEnabled) this.tile.boundId else providerVariantId,
            unboundId = if (isBrameVanImprovementsEnabled) this.tile.unboundId else this.tile.programmeUuid,
            tileType = this.tile.tileType,
            editorialId = atomId,
            styleMap = this.tile.styleMap
        ),
        tellaVanId = this.tile.tellaVanId
    )
}
