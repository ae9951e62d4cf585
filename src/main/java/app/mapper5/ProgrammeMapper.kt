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
 * empty variantUuid rather than null. The DTO's advisory list feeds schedules. upcomingTrailers
 * reads this.trailers at the top level, whereas trailers reads relationships, so the two can
 * differ. seasons and providerSeriesId are always null, and pvr is always false.
 */
fun ProgrammeDto.toProgramme(): Programme {
    // Attributes are read without a null check, so this mapper requires them to be present;
    // relationships, in contrast, are optional.
    val attr = this.attributes
    val rel = this.relationships

    return Programme(
        id = this.id,
        contentType = ContentType2.Programme,
        title = attr.title,
        slug = attr.slug,
        sectionNavigation = attr.sectionNavigation,
        classification = attr.classification?.firstOrNull(),
        classificationTitle = null,
        genreList = attr.genreList?.map { it.toGenreEntry() } ?: emptyList(),
        images = attr.images?.map { it.toImage() } ?: emptyList(),
        ottCertificate = attr.ottCertificate,
        collectionPdp = attr.collectionPdp?.let { SectionType.lookup(it) },
        collections = rel?.collections?.data?.map { it.toCollectionEntry() },
        synopsis = attr.synopsis,
        synopsisLong = attr.synopsisLong,
        synopsisLongByline = null,
        channel = attr.channel?.toTheme(),
        cast = attr.cast,
        closedCaptioned = attr.closedCaptioned,
        subtitled = attr.subtitled,
        directors = attr.directors,
        descriptiveAudio = null,
        duration = Duration2(
            milliseconds = attr.durationMilliseconds?.toMillis(),
            minutes = attr.durationMinutes?.toMinutes(),
            seconds = attr.durationSeconds?.seconds
        ),
        editorialWarningText = attr.editorialWarningText,
        formats = attr.formats?.merge(),
        producers = attr.producers,
        programmeUuid = attr.programmeUuid,
        fanCriticNames = null,
        merlin = attr.merlinAlternateId,
        // The channel's provider id takes precedence over the programme's own
        providerId = attr.channel?.providerId ?: attr.providerId,
        runtime = attr.runtime,
        year = attr.year,
        facts = null,
        recs = rel?.recs?.data?.map { it.toAtom() },
        ratingPercentage = attr.ratingPercentage,
        fanCriticRatings = attr.fanCriticRatings?.map { it.toFanCriticRating() },
        variantUuid = attr.providerVariantId ?: "",
        placementTags = attr.placementTags?.map { it.toLink() },
        segments = attr.contentSegments,
        seasonSegments = null,
        privacyRestrictions = attr.privacyRestrictions,
        schedules = attr.advisory?.map { it.toAdvisory() },
        ageRating = attr.ageRating?.toImageSet(),
        hidden = attr.hidden,
        trailers = rel?.trailers?.data?.map { it.toShortform() }, 
        alternateDate = attr.alternativeDate?.map { it.toReference() },
        alternateTitle = null,
        badging = attr.badging?.toCollection(),
        upcoming = attr.upcoming,
        isKidsContent = attr.isKidsContent,
        associations = null,
        destination = this.destination?.value,
        householdId = null,
        gracenoteId = attr.gracenoteId,
        marketingMessage = attr.marketingMessage,
        upcomingTrailers = this.trailers?.data?.map { it.toShortform() },
        deviceAvailabilities = attr.deviceAvailabilities?.map { it.toField() },
        campaigns = rel?.campaigns?.data?.firstOrNull()?.toSection(),
        adTag = null,
        adTags = null,
        anchor92m = attr.facts?.map { it.toFact() },
        
        seasons = null,
        
        providerSeriesId = null,
        pvr = false
    )
}
