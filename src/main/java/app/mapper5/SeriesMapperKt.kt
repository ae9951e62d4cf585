package app.mapper5

import app.catalog2.ContentType2
import app.catalog2.ImageSet2
import app.catalog2.ProviderType
import app.catalog2.SectionType
import app.catalog2.Series
import dto.SeriesDto

// Media type of the first image variant that is present.
private fun ImageSet2.firstPlayableType(): ProviderType? {
    // Null variants are dropped before picking, so the first present one wins in the order
    // portrait, square, wide.
    val variants = listOfNotNull(portrait, square, wide)
    // first() throws NoSuchElementException when all three variants are null; only the first
    // variant's availability is consulted.
    return variants.first().availability?.mediaType
}

fun SeriesDto.toSeries(): Series {
    val images = attributes.styleMap?.mergeImages()
    val title = attributes.title
    val slug = attributes.slug
    val marketingMessage = attributes.marketingMessage
    val sectionNavigation = attributes.sectionNavigation
    val classification = attributes.classificationText?.firstOrNull()
    // Missing genres become an empty list, while episodes, groups and trailers below stay null
    // when absent.
    val genres = attributes.genres?.map { it.toUpdates() } ?: listOf()
    val genreList = attributes.genreList?.map { it.toAudioVersion() } ?: listOf()
    val leadArtwork = attributes.leadArtwork
    val sectionType = attributes.sectionType?.let { SectionType.fromValue(it) }
    val episodes = relationships?.items?.data?.map { it.toOrder() }
    val description = attributes.description
    val synopsis = attributes.synopsis
    // Reads the same description field again, so both description arguments always carry equal
    // values.
    val secondDescription = attributes.description
    val channel = attributes.channel?.toTheme()
    val durationMinutes = attributes.durationMinutes
    val durationSeconds = attributes.durationSeconds
    val seasons = relationships?.seasons?.data?.map { it.toSeason() } ?: listOf()
    val info = attributes.info
    val groups = relationships?.groups?.data?.map { it.toGroup() }
    val renderHint = attributes.renderHint?.toRenderHint()
    val placementTags = attributes.placementTags?.map { it.toPlacementTag() }
    val keywords = attributes.keywords
    val contentSegments = attributes.contentSegments?.map { it.toSection() }
    val providerSeriesId = attributes.providerSeriesId
    val trailers = relationships?.trailers?.data?.map { it.toShortform() }
    val advisories = attributes.advisories?.map { it.toAdvisory() }
    val badging = attributes.badging?.toCollection()
    val isKidsContent = attributes.isKidsContent
    val isOriginal = attributes.isOriginal
    val freeEpisodes = relationships?.freeEpisodes?.data?.map { it.toEpisode() }
    val nextItems = relationships?.nextItems?.data?.map { it.toEpisode() }
    // The episode count comes from childTypes, not from the size of the mapped episodes list.
    val episodeCount = childTypes?.episodes?.count
    val metaValue = meta?.value
    val cast = attributes.cast
    val audioDescribed = attributes.audioDescribed
    val ottCertificate = attributes.ottCertificate
    val ratingPercentage = attributes.ratingPercentage
    val ageRating = attributes.ageRating?.toRating()
    // Only the first sponsor in the relationship is kept; any others are ignored.
    val sponsor = relationships?.sponsor?.data?.firstOrNull()?.toSponsor()
    val facts = attributes.facts?.map { it.toRef() }
    // A null image set, or a first variant with no availability or media type, yields false rather
    // than failing.
    val isSample = images?.firstPlayableType() == ProviderType.Sample
    val hideOfferEnd = attributes.hideOfferEnd ?: false
    // Arguments are positional, so their order must match the Series constructor exactly; the
    // literal nulls fill slots this mapper does not populate.
    return Series(
        id,
        ContentType2.Series,
        title,
        slug,
        marketingMessage,
        sectionNavigation,
        classification,
        null,
        genres,
        genreList,
        leadArtwork,
        sectionType,
        episodes,
        null,
        description,
        synopsis,
        secondDescription,
        channel,
        durationMinutes,
        images,
        durationSeconds,
        seasons,
        info,
        groups,
        null,
        renderHint,
        null,
        placementTags,
        keywords,
        contentSegments,
        providerSeriesId,
        trailers,
        advisories,
        badging,
        isKidsContent,
        isOriginal,
        freeEpisodes,
        nextItems,
        episodeCount,
        metaValue,
        null,
        null,
        cast,
        audioDescribed,
        ottCertificate,
        ratingPercentage,
        ageRating,
        sponsor,
        null,
        null,
        facts,
        isSample,
        null,
        hideOfferEnd
    )
}
