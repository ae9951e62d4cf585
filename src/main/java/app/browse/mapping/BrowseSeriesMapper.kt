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
import app.mapper4.ArtworkMapper
import app.mapper4.ContainerMappers
import app.mapper4.ContentMapper
import app.mapper4.ContentMappers
import app.mapper4.DateMappers
import app.mapper4.DimensionMappers
import app.mapper4.FlagMappers
import app.mapper4.PromoMappers
import app.mapper4.RailEntityMapper
import app.mapper4.RailMappers
import app.mapper4.TileMappers
import app.mapper4.TileRecordMapper
import app.mapper4.TrackMappers
import app.mapper4.toContentDto
import app.mapper4.toContentModel
import app.mapper4.toDomainAsset
import app.mapper4.toFlagsFromTile
import app.mapper4.toPageEntity
import app.mapper4.toPageModelFromTileImages
import app.mapper4.toPlayableAsset
import app.mapper4.toTagDto
import app.mapper4.toTagModel
import app.mapper4.toTileDetail
import app.mapper4.toTileEntity
import app.mapper4.toTileImageEntity
import app.mapper4.toTileRecord
import app.mapper4.toTileSummary
import app.mapper4.toTrackSet
import app.mapper4.toWxDated
import app.mapper4.toWxDimension
import app.mapper4.toWxPageWithAdvisory
import app.report.ErrorReport
import com.dortano.feature.browse.mapper.data.AvailabilityMapperData
import com.dortano.feature.browse.mapper.data.RatingMapperData
import com.dortano.feature.browse.mapper.data.TuneInBadgeMapperData
import java.time.Duration
import logging.Log2

/**
 * Builds the storable form of a series from its DTO: one tile row plus indexed child rows, all
 * tied to the given id. Fields that a series never carries are set to null explicitly so the tile
 * has no episode, playback or stream data.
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
            // The id comes from the parameter, not from the DTO, and every child row below is
            // keyed to that same id.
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
                advisory = channel?.let { ContentMapper.toAdvisoryDto(it) },
                episodeUuid = null,
                sdFormat = null,
                seriesUuid = seriesUuid,
                relativeDuration = null,
                ageRating = ageRating?.let { DimensionMappers.toLxDimension(it) },
                kidsContent = isKidsContent,
                albumName = null,
                explicitContent = null,
                ratings = null,
                promotionLabelFallback = null,
                upcoming = upcoming,
                credits = null,
                promotionLabel = null,
                items = null,
                providerSeriesId = providerSeriesId,
                episodeNumber = null,
                seriesNumber = null,
                url = null,
                availabilityEndDate = null,
                expiryTime = null,
                source = null,
                isPlayable = null,
                filmYear = null,
                label = null,
                seasonCount = seasonCount,
                seasonNumber = null,
                duration = duration,
                shortDescription = null,
                alternativeTitle = null,
                streamId = null,
                startTime = null,
                pauseTime = null,
                hxAudioTracks = null,
                hxStreamDetails = null,
                buttonText = null,
                icon = null,
                onClick = null,
                skipTime = null,
                splashscreenUrl = null,
                contentPartners = null,
                timestamp = timestamp,
                tune = smartCallToAction,
                streamStartPosition = null,
                genreList = genreList?.map { it.toTagDto() },
                refreshPolicy = refreshPolicy,
                badge = badging?.let { TrackMappers.toTrackRecord(it) },
                sd = formats?.sd?.toDomainAsset(),
                hd = formats?.hd?.toDomainAsset(),
                unknown = formats?.unknown?.toDomainAsset(),
                campaign = assetCampaign?.toPageEntity(),
                trailers = trailers?.map { it.toContentDto() },
                spotlights = null,
                bundles = null,
                highlight = null,
                input = null,
                boundId = boundId,
                unboundId = unboundId,
                display = displayText,
                target = null,
                matchContext = null,
                artwork = this@with.facts?.map { ArtworkMapper.toArtworkEntity(it) },
                webLink = null,
                sample = sampleContent,
                styleMap = styleMap,
                displayFallback = altDisplayText,
            )
        }
    // Each child list is built with mapIndexed and keyed by the tile id plus the element's
    // position, so the order of the source list is kept in the stored rows and two equal elements
    // still get distinct rows.
    return TileEntityInput(
        tile = tileEntity,
        channelAdvisories =
            dto.channel?.advisories?.mapIndexed { index, advisoryEntity ->
                RailMappers.toTileM(
                    advisoryEntity,
                    id,
                    index,
                )
            },
        channelLogos =
            dto.channel?.logos?.mapIndexed { index, promoEntity ->
                PromoMappers.toPromoTileEntity(
                    promoEntity,
                    id,
                    index,
                )
            },
        badgeFlags = null,
        badgeAudioTracks =
            dto.badging?.audioTracks?.mapIndexed { index, trackEntity ->
                TrackMappers.toAudioTrack(
                    trackEntity,
                    id,
                    index,
                )
            },
        badgeVideoTracks =
            dto.badging?.videoFormats?.mapIndexed { index, videoEntity ->
                TrackMappers.toVideoFormat(
                    videoEntity,
                    id,
                    index,
                )
            },
        sdAudioTracks =
            dto.formats?.sd?.audioTracks?.mapIndexed { index, trackEntity ->
                TileMappers.toSummaryTile(
                    trackEntity,
                    id,
                    index,
                )
            },
        hdAudioTracks =
            dto.formats?.hd?.audioTracks?.mapIndexed { index, trackEntity ->
                TileMappers.toTileFromSource(
                    trackEntity,
                    id,
                    index,
                )
            },
        unknownAudioTracks =
            dto.formats?.unknown?.audioTracks?.mapIndexed { index, trackEntity ->
                TileMappers.toDetailTile(
                    trackEntity,
                    id,
                    index,
                )
            },
        fanCriticRatings =
            dto.fanCriticRatings?.mapIndexed { index, recordDto ->
                TileRecordMapper.toTileEntity(
                    recordDto,
                    id,
                    index,
                )
            },
        images =
            dto.images.mapIndexed { index, imageEntity ->
                ContentMappers.toTileEntity(
                    imageEntity,
                    id,
                    index,
                )
            },
        tuneInBadges = ctaSets,
        refreshPolicyData = refreshPolicyEvents,
        flags =
            dto.placementTags?.mapIndexed { index, tagEntity ->
                FlagMappers.toTile(
                    tagEntity,
                    id,
                    index,
                )
            },
        contextAtomTiles =
            dto.contentSegments?.mapIndexed { index, liveSummaryEntity ->
                RailEntityMapper.toTileEntity(
                    liveSummaryEntity,
                    id,
                    index,
                )
            },
        topicCoreEntity = null,
        altDates =
            dto.alternativeDate?.mapIndexed { index, dateEntity ->
                DateMappers.toLxDated(
                    dateEntity,
                    id,
                    index,
                )
            },
        campaignTileImages =
            dto.assetCampaign?.images?.mapIndexed { index, imageEntity ->
                imageEntity.toTileImageEntity(
                    id,
                    index,
                )
            },
        playback = null,
        drareLia = dto.drareLia?.toTileEntity(id),
    )
}

/**
 * Rebuilds the Series model from a stored tile and its child rows. Returns null and logs an error
 * when the tile cannot identify a series; all other missing fields fall back to null, false or an
 * empty list.
 */
fun TileFetchableEntity.mapSeriesItem(
    ratingMapperData: RatingMapperData,
    availabilityMapperData: AvailabilityMapperData,
    tuneInBadgeMapperData: TuneInBadgeMapperData,
    isBrameVanImprovementsEnabled: Boolean,
    isSampleContentEnabled: Boolean,
): Series? {
    val dto = this
    // A series is only mapped when it has a type, a provider series id and an atom id.
    val type = dto.tile.type
    // Blank counts the same as missing, so an empty or whitespace-only type also rejects the tile.
    if (type.isNullOrBlank()) {
        Log2.error(ErrorReport(), tag = "Browse") { "Series [${dto.tile.tileId}] without type" }
        return null
    }
    val providerSeriesId = dto.tile.providerSeriesId
    // providerSeriesId is required because it becomes showId and, with tracking improvements off,
    // the bound tracking id.
    if (providerSeriesId.isNullOrBlank()) {
        Log2.error(ErrorReport(), tag = "Browse") { "Series [${dto.tile.tileId}] without providerSeriesId" }
        return null
    }
    val atomId = dto.tile.atomId
    // atomId is checked last; a tile missing several fields logs only the first one found, in the
    // order type, providerSeriesId, atomId.
    if (atomId.isNullOrBlank()) {
        Log2.error(ErrorReport(), tag = "Browse") { "Series [${dto.tile.tileId}] without atomId" }
        return null
    }

    // Ratings may be null, in which case both critics and fans ratings on the model are null.
    val ratings = ratingMapperData.mapRatings(dto)
    // Image models are built once and reused so images and logos are grouped from the same list,
    // one by key and one by atom id.
    val imageModels = dto.images.map { ContentMappers.toImageModel(it) }

    return Series(
        id = Content.Id.normalize(dto.tile.tileId),
        atomId = Content.AtomId.normalize(atomId),
        indexedMetadata =
            ContainerMappers.toPageModel(dto),
        type = CatalogueItemType.lookup(type),
        navigation = dto.tile.sectionNavigation,
        label = dto.tile.title,
        trackingMetadata =
            Content.TrackingMetadata(
                boundId = if (isBrameVanImprovementsEnabled) tile.boundId else providerSeriesId,
                unboundId = if (isBrameVanImprovementsEnabled) tile.unboundId else tile.seriesUuid,
                tileType = tile.tileType,
                atomId = atomId,
                styling = tile.styleMap,
            ),
        uri = dto.tile.slug,
        screenBehaviour = dto.tile.classification,
        genreTags = dto.tile.genreList?.map { it.toTagModel() } ?: emptyList(),
        images = imageModels.associateByKey(),
        logos = imageModels.associateByAtomId(),
        ottCertificate = dto.tile.ottCertificate,
        description = dto.tile.synopsisShort,
        body = dto.tile.synopsisLong,
        channel =
            dto.tile.channel.toWxPageWithAdvisory(
                advisories = channelAdvisory,
                logos = channelLogos,
            ),
        formats =
            Formats(
                sd =
                    dto.tile.sdFormat.toPlayableAsset(
                        tracks = sdFormatAudioTracks.map { it.toTileSummary() },
                        dto = dto,
                        availabilityMapperData = availabilityMapperData,
                    ),
                hd =
                    dto.tile.hdFormat.toPlayableAsset(
                        tracks = hdFormatAudioTracks.map { it.toTileRecord() },
                        dto = dto,
                        availabilityMapperData = availabilityMapperData,
                    ),
                unknown =
                    dto.tile.unknownFormat.toPlayableAsset(
                        tracks = unknownFormatAudioTracks.map { it.toTileDetail() },
                        dto = dto,
                        availabilityMapperData = availabilityMapperData,
                    ),
            ),
        seriesUuid = dto.tile.seriesUuid,
        flags = placementTags.map { it.toFlagsFromTile() },
        segments = contentSegments.map { it.value },
        ageRating = dto.tile.ageRating?.toWxDimension(),
        badge =
            dto.tile.badging.toTrackSet(
                audioTracks = badgingAudioTracks,
                videoFormats = badgingVideoFormats,
                tuneInBadgeMapperData = tuneInBadgeMapperData,
            ),
        kidsContent = dto.tile.kidsContent ?: false,
        timestamp = dto.tile.timestamp,
        altDates = alternativeDates.map { it.toWxDated() },
        criticsRating = ratings?.criticsRating,
        fansRating = ratings?.fansRating,
        trailers = (dto.tile.trailers ?: emptyList()).map { it.toContentModel(availabilityMapperData) },
        upcoming = dto.tile.upcoming ?: false,
        callToAction = dto.tile.smartCallToAction,
        seasonCount = dto.tile.seasonCount,
        showId = providerSeriesId,
        campaign =
            dto.tile.assetCampaign?.let {
                // The campaign model exists only when the tile has a campaign; its stored images
                // are attached from the separate image rows.
                it.toPageModelFromTileImages(tileImages = assetCampaignImages)
            },
        artworks = dto.tile.facts?.map { ArtworkMapper.toArtworkModel(it) } ?: emptyList(),
        isSample =
            if (isSampleContentEnabled) {
                dto.tile.sampleContent
            } else {
                null
            } == true,
        tellaVanId = dto.tile.tellaVanId,
    )
}
