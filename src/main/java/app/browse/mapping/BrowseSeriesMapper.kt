/*
 * Converts a series in both directions between its network form and its stored form. mapSeries
 * flattens a SeriesDto into a TileEntityInput: one TileEntity row plus child lists, each keyed by
 * the caller's tile id and the element's position. mapSeriesItem reads a fetched
 * TileFetchableEntity (its tile plus child lists with matching names) back into a Series model. It
 * returns null and logs when a required identifier is missing. Two flags choose the tracking ids
 * and whether sample content is exposed.
 */
package app.browse.mapping

import browse.db.entity.ActionsEntity
import browse.db.entity.GenreTag
import browse.db.entity.RefreshPolicyEntity
import browse.db.entity.RenderHintEntity
import browse.db.entity.TileEntity
import browse.db.entity.TileRefreshPolicyEventEntity
import browse.dto.SeriesDto
import app.catalog.model.CatalogueItemType
import app.catalog.model.Content
import app.catalog.model.Formats
import app.catalog.model.Series
import app.entity.input.TileEntityInput
import app.fetchable.TileFetchableEntity
import app.mapper4.toArtwork
import app.mapper4.toArtworkDto
import app.mapper4.toAudioTrack
import app.mapper4.toChannelEntity
import app.mapper4.toChannelModel
import app.mapper4.toContentDto
import app.mapper4.toContentModel
import app.mapper4.toDetailTile
import app.mapper4.toDomainAsset
import app.mapper4.toFanCriticRatingEntity
import app.mapper4.toFlagsFromTile
import app.mapper4.toLxDated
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
import app.mapper4.toTileEntity
import app.mapper4.toTileFromSource
import app.mapper4.toTileImageEntity
import app.mapper4.toTileItemDto
import app.mapper4.toTileM
import app.mapper4.toTileRecord
import app.mapper4.toTileSummary
import app.mapper4.toTrackRecord
import app.mapper4.toTrackSet
import app.mapper4.toVideoFormat
import app.mapper4.toWxDated
import app.mapper4.toWxDimension
import app.report.ErrorReport
import com.dortano.feature.browse.mapper.data.AvailabilityMapperData
import com.dortano.feature.browse.mapper.data.RatingMapperData
import com.dortano.feature.browse.mapper.data.TuneInBadgeMapperData
import java.time.Duration
import logging.Log2

/**
 * The id argument becomes the tile id and the key for every child row. Several columns come from
 * parameters rather than the dto: duration is stored as streamPosition while the duration column
 * stays null, displayText is stored as tileType and altDisplayText as tellaVanId.
 * refreshPolicyEvents and ctaSets are passed through unchanged, including when they are null.
 */
fun SeriesDto.mapSeries(
    id: String,
    refreshPolicy: RefreshPolicyEntity,
    refreshPolicyEvents: List<TileRefreshPolicyEventEntity>?,
    actions: ActionsEntity?,
    renderHint: RenderHintEntity?,
    duration: Duration?,
    ctaSets: List<GenreTag>?,
    displayText: String?,
    altDisplayText: String?,
): TileEntityInput {
    val dto = this
    val tileEntity =
        with(dto) {
            // Inside with(dto), a parameter wins over a dto member of the same name, so id,
            // renderHint, actions and duration here are the arguments. Fields a series does not
            // carry (episode, programme, live, link, colour and schedule fields) are set to null
            // rather than read from the dto.
            TileEntity(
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
                duration = null,
                programmeUuid = null,
                seriesUuid = seriesUuid,
                providerVariantId = null,
                ageRating = ageRating?.toLxDimension(),
                isKidsContent = isKidsContent,
                runtime = null,
                providerId = null,
                year = null,
                rating = null,
                upcoming = upcoming,
                episodeName = null,
                episodeTitle = null,
                number = null,
                providerSeriesId = providerSeriesId,
                seasonNumber = null,
                seriesId = null,
                airingType = null,
                displayStartTime = null,
                exploreEnabled = null,
                startTimeEpoch = null,
                tagline = null,
                description = null,
                seriesName = null,
                seasonCount = seasonCount,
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
                timestamp = timestamp,
                smartCallToAction = smartCallToAction,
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
                tileType = displayText,
                episodeNumber = null,
                channelType = null,
                facts = this@with.facts?.map { it.toArtworkDto() },
                preview = null,
                sampleContent = sampleContent,
                styleMap = styleMap,
                tellaVanId = altDisplayText,
            )
        }
    // Each child list is built with mapIndexed, so every row gets the tile id and its position in
    // the source list; for example, the third channel logo becomes toPromoTileEntity(id, 2). A
    // null source list leaves the child list null. images is mapped without a null check, so an
    // empty list gives an empty list. advisory, privacyRestrictions and assetSponsors are always
    // null, and drareLia is a single row keyed by id only.
    return TileEntityInput(
        tile = tileEntity,
        channelAdvisory =
            dto.channel?.advisory?.mapIndexed { index, advisoryEntity ->
                advisoryEntity.toTileM(id, index)
            },
        channelLogos =
            dto.channel?.logos?.mapIndexed { index, promoEntity ->
                promoEntity.toPromoTileEntity(id, index)
            },
        advisory = null,
        badgingAudioTracks =
            dto.badging?.audioTracks?.mapIndexed { index, trackEntity ->
                trackEntity.toAudioTrack(id, index)
            },
        badgingVideoFormats =
            dto.badging?.videoFormats?.mapIndexed { index, videoEntity ->
                videoEntity.toVideoFormat(id, index)
            },
        sdFormatAudioTracks =
            dto.formats?.sd?.audioTracks?.mapIndexed { index, trackEntity ->
                trackEntity.toSummaryTile(id, index)
            },
        hdFormatAudioTracks =
            dto.formats?.hd?.audioTracks?.mapIndexed { index, trackEntity ->
                trackEntity.toTileFromSource(id, index)
            },
        unknownFormatAudioTracks =
            dto.formats?.unknown?.audioTracks?.mapIndexed { index, trackEntity ->
                trackEntity.toDetailTile(id, index)
            },
        fanCriticRating =
            dto.fanCriticRatings?.mapIndexed { index, recordDto ->
                recordDto.toFanCriticRatingEntity(id, index)
            },
        images =
            dto.images.mapIndexed { index, imageEntity ->
                imageEntity.toTileEntity(id, index)
            },
        ctaSets = ctaSets,
        refreshPolicyEvents = refreshPolicyEvents,
        placementTags =
            dto.placementTags?.mapIndexed { index, tagEntity ->
                tagEntity.toTile(id, index)
            },
        contentSegments =
            dto.contentSegments?.mapIndexed { index, liveSummaryEntity ->
                liveSummaryEntity.toTileItemDto(id, index)
            },
        privacyRestrictions = null,
        alternativeDates =
            dto.alternativeDate?.mapIndexed { index, dateEntity ->
                dateEntity.toLxDated(id, index)
            },
        assetCampaignImages =
            dto.assetCampaign?.images?.mapIndexed { index, imageEntity ->
                imageEntity.toTileImageEntity(
                    id,
                    index,
                )
            },
        assetSponsors = null,
        drareLia = dto.drareLia?.toTileEntity(id),
    )
}

/**
 * Rebuilds a Series from a stored tile and its child lists. It validates three identifiers first,
 * then converts each stored part through its own mapper. The mapper data objects supply ratings,
 * availability and tune-in badges. Null lists and flags become empty lists and false, so callers
 * get non-null collections for genres, trailers and facts.
 */
fun TileFetchableEntity.mapSeriesItem(
    ratingMapperData: RatingMapperData,
    availabilityMapperData: AvailabilityMapperData,
    tuneInBadgeMapperData: TuneInBadgeMapperData,
    isBrameVanImprovementsEnabled: Boolean,
    isSampleContentEnabled: Boolean,
): Series? {
    // dto is the receiver, so dto.tile and the bare tile used in the tracking metadata are the
    // same object.
    val dto = this
    // A series is only mapped when it has a type, a provider series id and an atom id.
    val type = dto.tile.type
    // isNullOrBlank rejects null, "" and whitespace-only values such as "  ". The checks run in
    // order: a tile missing both type and atomId logs only the type error.
    if (type.isNullOrBlank()) {
        Log2.error(ErrorReport(), tag = "Browse") { "Series [${dto.tile.id}] without type" }
        // Returning null drops the whole series; no partial model is built.
        return null
    }
    val providerSeriesId = dto.tile.providerSeriesId
    if (providerSeriesId.isNullOrBlank()) {
        // providerSeriesId is needed later as the tracking boundId when the improvements flag is
        // off, and as the model's providerSeriesId.
        Log2.error(ErrorReport(), tag = "Browse") { "Series [${dto.tile.id}] without providerSeriesId" }
        return null
    }
    val atomId = dto.tile.atomId
    if (atomId.isNullOrBlank()) {
        // atomId is used twice later, as the model's AtomId and as the tracking editorialId.
        Log2.error(ErrorReport(), tag = "Browse") { "Series [${dto.tile.id}] without atomId" }
        return null
    }

    // ratings can be null, and then both criticsRating and fansRating below are null.
    val ratings = ratingMapperData.mapRatings(dto)
    // The converted images are built once and then indexed two ways, by key for images and by atom
    // id for imagesByArea.
    val imageModels = dto.images.map { it.toTileContentRef() }

    // With isBrameVanImprovementsEnabled on, tracking uses the stored boundId and unboundId. With
    // it off, tracking uses providerSeriesId and seriesUuid. The sd, hd and unknown formats each
    // pass through toPlayableAsset with their own audio track list and track converter, plus the
    // whole fetched entity for availability. isKidsContent and isUpcoming default to false when
    // null.
    return Series(
        id = Content.Id(dto.tile.id),
        atomId = Content.AtomId(atomId),
        metadata =
            dto.toPageModel(),
        type = CatalogueItemType.fromValue(type),
        sectionNavigation = dto.tile.sectionNavigation,
        title = dto.tile.title,
        trackingMetadata =
            Content.TrackingMetadata(
                boundId = if (isBrameVanImprovementsEnabled) tile.boundId else providerSeriesId,
                unboundId = if (isBrameVanImprovementsEnabled) tile.unboundId else tile.seriesUuid,
                tileType = tile.tileType,
                editorialId = atomId,
                styleMap = tile.styleMap,
            ),
        slug = dto.tile.slug,
        classification = dto.tile.classification,
        genreList = dto.tile.genreList?.map { it.toTagModel() } ?: emptyList(),
        images = imageModels.associateByKey(),
        imagesByArea = imageModels.associateByAtomId(),
        ottCertificate = dto.tile.ottCertificate,
        synopsisShort = dto.tile.synopsisShort,
        synopsisLong = dto.tile.synopsisLong,
        channel =
            dto.tile.channel.toChannelModel(
                advisory = channelAdvisory,
                logos = channelLogos,
            ),
        formats =
            Formats(
                sd =
                    dto.tile.sdFormat.toPlayableAsset(
                        audioTracks = sdFormatAudioTracks.map { it.toTileSummary() },
                        tile = dto,
                        availabilityMapperData = availabilityMapperData,
                    ),
                hd =
                    dto.tile.hdFormat.toPlayableAsset(
                        audioTracks = hdFormatAudioTracks.map { it.toTileRecord() },
                        tile = dto,
                        availabilityMapperData = availabilityMapperData,
                    ),
                unknown =
                    dto.tile.unknownFormat.toPlayableAsset(
                        audioTracks = unknownFormatAudioTracks.map { it.toTileDetail() },
                        tile = dto,
                        availabilityMapperData = availabilityMapperData,
                    ),
            ),
        seriesUuid = dto.tile.seriesUuid,
        placementTags = placementTags.map { it.toFlagsFromTile() },
        contentSegments = contentSegments.map { it.value },
        ageRating = dto.tile.ageRating?.toWxDimension(),
        badging =
            dto.tile.badging.toTrackSet(
                audioTracks = badgingAudioTracks,
                videoFormats = badgingVideoFormats,
                tuneInBadgeMapperData = tuneInBadgeMapperData,
            ),
        isKidsContent = dto.tile.isKidsContent ?: false,
        timestamp = dto.tile.timestamp,
        alternativeDate = alternativeDates.map { it.toWxDated() },
        criticsRating = ratings?.criticsRating,
        fansRating = ratings?.fansRating,
        trailers = (dto.tile.trailers ?: emptyList()).map { it.toContentModel(availabilityMapperData) },
        isUpcoming = dto.tile.upcoming ?: false,
        smartCallToAction = dto.tile.smartCallToAction,
        seasonCount = dto.tile.seasonCount,
        providerSeriesId = providerSeriesId,
        assetCampaign =
            dto.tile.assetCampaign?.let {
                // Campaign images come from the separate assetCampaignImages list, and are used
                // only when the tile has an asset campaign.
                it.toPageModelFromTileImages(images = assetCampaignImages)
            },
        facts = dto.tile.facts?.map { it.toArtwork() } ?: emptyList(),
        sampleContent =
            if (isSampleContentEnabled) {
                // The if-expression yields the stored value, and the == true after it turns that
                // into a Boolean. With the flag on, the result is true only when the stored value
                // is true; a stored null or false gives false.
                dto.tile.sampleContent
            } else {
                // With the flag off this branch yields null, which the comparison makes false, so
                // the stored value is ignored.
                null
            } == true,
        tellaVanId = dto.tile.tellaVanId,
    )
}
