package app.mapper5

import app.catalog2.ContentType2
import app.catalog2.Duration2
import app.catalog2.Programme
import app.catalog2.SectionType
import dto.ProgrammeDto

/**
 * Maps a programme DTO to a Programme. Content type is always ContentType2.Programme. Missing
 * genreList and images become empty lists, while other collections stay null when absent. Only the
 * first classification and the first campaign are kept. A missing providerVariantId becomes an
 * empty providerVariantId rather than null. upcomingTrailers reads this.trailers at the top level,
 * whereas trailers reads relationships, so the two can differ. Fields the DTO does not carry are
 * null, and hideOfferEnd is always false.
 */
fun ProgrammeDto.toProgramme(): Programme {
    // Attributes are read without a null check, so this mapper requires them to be present;
    // relationships, in contrast, are optional.
    val attr = this.attributes
    val rel = this.relationships

    return Programme(
        id = this.id,
        type = ContentType2.Programme,
        title = attr.title,
        slug = attr.slug,
        sectionNavigation = attr.sectionNavigation,
        classification = attr.classification?.firstOrNull(),
        genres = null,
        genreList = attr.genreList?.map { ArtworkMapper.map(it) } ?: emptyList(),
        images = attr.images?.map { LabelMapper.map(it) } ?: emptyList(),
        ottCertificate = attr.ottCertificate,
        collectionPdp = attr.collectionPdp?.let { SectionType.fromValue(it) },
        collections = rel?.collections?.data?.map { GroupMapper.map(it) },
        synopsis = attr.synopsis,
        synopsisLong = attr.synopsisLong,
        synopsisShort = null,
        channel = attr.channel?.toTheme(),
        cast = attr.cast,
        closedCaptioned = attr.closedCaptioned,
        subtitled = attr.subtitled,
        directors = attr.director,
        description = null,
        duration = Duration2(
            durationMilliseconds = attr.durationMilliseconds?.toMillis(),
            durationMinutes = attr.durationMinutes?.toMinutes(),
            durationSeconds = attr.durationSeconds?.seconds
        ),
        editorialWarningText = attr.editorialWarningText,
        formats = attr.formats?.let { ImageSetMapper2.mergeImages(it) },
        producers = attr.producer,
        programmeUuid = attr.programmeUuid,
        seriesUuid = null,
        merlinAlternateId = attr.merlinAlternateId,
        // The channel's provider id takes precedence over the programme's own
        providerId = attr.channel?.providerId ?: attr.providerId,
        runtime = attr.runtime,
        year = attr.year,
        rating = null,
        recommendations = rel?.recs?.data?.map { it.toAtom() },
        renderHint = null,
        ratingPercentage = attr.ratingPercentage,
        fanCriticRatings = attr.fanCriticRating?.map { ThumbnailMapper.map(it) },
        providerVariantId = attr.providerVariantId ?: "",
        placementTags = attr.placementTags?.map { it.toLink() },
        contentSegments = attr.contentSegments,
        playbackMethod = null,
        privacyRestrictions = attr.privacyRestrictions,
        advisory = attr.advisory?.map { it.toSection() },
        ageRating = attr.targetAudience?.toImageSet(),
        audioDescribed = attr.audioDescribed,
        trailers = rel?.trailers?.data?.map { it.toShortform() }, 
        alternativeDate = attr.alternativeDate?.map { it.toReference() },
        badging = attr.badging?.toCollection(),
        upcoming = attr.upcoming,
        isKidsContent = attr.isKidsContent,
        streamPosition = null,
        matchReason = null,
        queryId = null,
        objectId = null,
        gracenoteId = attr.gracenoteId,
        marketingMessage = attr.marketingMessage,
        upcomingTrailers = this.trailers?.data?.map { it.toShortform() },
        deviceAvailabilities = attr.deviceAvailabilities?.map { it.toField() },
        assetCampaign = rel?.campaigns?.data?.firstOrNull()?.toAssetSponsor(),
        ctaSets = null,
        ctasBucket = null,
        facts = attr.facts?.map { LinkRefMapper.map(it) },
        styleMap = null,
        // The DTO carries no hideOfferEnd; absent means false, as in EpisodeMapper
        hideOfferEnd = false
    )
}
