package app.mapper5

import app.catalog2.ContentType2
import app.catalog2.Formats
import app.catalog2.ProviderType
import app.catalog2.SectionType
import app.catalog2.Series
import dto.SeriesDto

// Media type of the first format that is present.
private fun Formats.firstPlayableType(): ProviderType? {
    // Null formats are dropped before picking, so the first present one wins in the order
    // hd, sd, unknown.
    val variants = listOfNotNull(hd, sd, unknown)
    // Yields null when all three formats are null; only the first
    // format's availability is consulted.
    return variants.firstOrNull()?.availability?.mediaType
}

fun SeriesDto.toSeries(): Series {
    val formats = attributes.formats?.let { ImageSetMapper2.mergeImages(it) }
    val title = attributes.title
    val slug = attributes.slug
    val smartCallToAction = attributes.smartCallToAction
    val sectionNavigation = attributes.sectionNavigation
    val classification = attributes.classification?.firstOrNull()
    // Missing genres and images become an empty list, while collections, episodes and trailers
    // below stay null when absent.
    val genreList = attributes.genreList?.map { ArtworkMapper.map(it) } ?: listOf()
    val images = attributes.images?.map { LabelMapper.map(it) } ?: listOf()
    val ottCertificate = attributes.ottCertificate
    val collectionPdp = attributes.collectionPdp?.let { SectionType.fromValue(it) }
    val collections = relationships?.collections?.data?.map { GroupMapper.map(it) }
    // Reads the same synopsisShort field again (the DTO has no plain synopsis), so both synopsis
    // arguments always carry equal values.
    val synopsis = attributes.synopsisShort
    val synopsisLong = attributes.synopsisLong
    val synopsisShort = attributes.synopsisShort
    val channel = attributes.channel?.toTheme()
    val episodeCount = attributes.availableEpisodeCount
    val seasonCount = attributes.availableSeasonCount
    val seriesUuid = attributes.seriesUuid
    val recommendations = relationships?.recs?.data?.map { it.toAtom() }
    val renderHint = attributes.renderHint?.toRenderHint()
    val placementTags = attributes.placementTags?.map { it.toLink() }
    val contentSegments = attributes.contentSegments
    val fanCriticRatings = attributes.fanCriticRating?.map { ThumbnailMapper.map(it) }
    val providerSeriesId = attributes.providerSeriesId
    val trailers = relationships?.trailers?.data?.map { it.toShortform() }
    val alternativeDate = attributes.alternativeDate?.map { it.toReference() }
    val badging = attributes.badging?.toCollection()
    val upcoming = attributes.upcoming
    val isKidsContent = attributes.isKidsContent
    val firstEpisode = relationships?.firstEpisode?.data?.map { EpisodeMapper.map(it) }
    val freeEpisodes = relationships?.freeEpisodes?.data?.map { EpisodeMapper.map(it) }
    // The free episode count comes from childTypes, not from the size of the mapped episodes list.
    val freeEpisodesCount = childTypes?.freeEpisodes?.count
    val matchReason = meta?.matchReason
    val cast = attributes.cast
    val reverseOrder = attributes.reverseOrder
    val gracenoteSeriesId = attributes.gracenoteSeriesId
    val marketingMessage = attributes.marketingMessage
    val ageRating = attributes.targetAudience?.toImageSet()
    // Only the first campaign in the relationship is kept; any others are ignored.
    val assetCampaign = relationships?.campaigns?.data?.firstOrNull()?.toAssetSponsor()
    val facts = attributes.facts?.map { LinkRefMapper.map(it) }
    // A null format set, or a first format with no availability or media type, yields false rather
    // than failing.
    val isSample = formats?.firstPlayableType() == ProviderType.Sample
    val hideOfferEnd = attributes.hideOfferEnd ?: false
    // The literal nulls fill slots this mapper does not populate (the DTO does not carry them).
    return Series(
        id = id,
        type = ContentType2.Series,
        title = title,
        slug = slug,
        smartCallToAction = smartCallToAction,
        sectionNavigation = sectionNavigation,
        classification = classification,
        genres = null,
        genreList = genreList,
        images = images,
        ottCertificate = ottCertificate,
        collectionPdp = collectionPdp,
        collections = collections,
        description = null,
        synopsis = synopsis,
        synopsisLong = synopsisLong,
        synopsisShort = synopsisShort,
        channel = channel,
        episodeCount = episodeCount,
        formats = formats,
        seasonCount = seasonCount,
        seasons = relationships?.seasons?.data?.map { it.toSeason() },
        seriesUuid = seriesUuid,
        recommendations = recommendations,
        latest = null,
        renderHint = renderHint,
        ratingPercentage = null,
        placementTags = placementTags,
        contentSegments = contentSegments,
        fanCriticRatings = fanCriticRatings,
        providerSeriesId = providerSeriesId,
        trailers = trailers,
        alternativeDate = alternativeDate,
        badging = badging,
        upcoming = upcoming,
        isKidsContent = isKidsContent,
        firstEpisode = firstEpisode,
        freeEpisodes = freeEpisodes,
        freeEpisodesCount = freeEpisodesCount,
        matchReason = matchReason,
        queryId = null,
        objectId = null,
        cast = cast,
        reverseOrder = reverseOrder,
        gracenoteSeriesId = gracenoteSeriesId,
        marketingMessage = marketingMessage,
        ageRating = ageRating,
        assetCampaign = assetCampaign,
        ctaSets = null,
        ctasBucket = null,
        facts = facts,
        sampleContent = isSample,
        styleMap = null,
        hideOfferEnd = hideOfferEnd
    )
}
