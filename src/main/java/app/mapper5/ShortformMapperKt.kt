/*
 * Builds a catalogue ShortForm from a short-form DTO. The content type is chosen from the DTO's
 * runtime class, and the duration is assembled from three separate fields. Nested parts are handed
 * to other mappers and extension functions, and several model slots are fixed at null.
 */
package app.mapper5

import app.catalog2.ContentType2
import app.catalog2.Duration2
import app.catalog2.ShortForm
import dto.ShortFormDto
import dto.ShortFormTheatricalDto

/**
 * Absent genre lists and images map to empty lists rather than null, and a missing
 * providerVariantId becomes an empty string. Only the first classification is kept, and
 * matchReason is read from schedule rather than attributes.
 */
fun ShortFormDto.toShortform(): ShortForm {
    // Any ShortFormTheatricalDto, including subclasses, is typed ShortformTheatrical, and every
    // other short-form DTO falls back to ShortformClip.
    val type = if (this is ShortFormTheatricalDto) ContentType2.ShortformTheatrical else ContentType2.ShortformClip
    // The duration fields are passed by position in milliseconds, minutes, seconds order, so they
    // must match the order of Duration2's constructor parameters.
    val duration = Duration2(
        attributes.durationMilliseconds,
        attributes.durationMinutes,
        attributes.durationSeconds)
    // Fields the DTO does not carry are set to null explicitly.
    return ShortForm(
        id = id,
        slug = attributes.slug,
        type = type,
        title = attributes.title,
        classification = attributes.classification?.firstOrNull(),
        genres = null,
        genreList = attributes.genreList.orEmpty().map { ArtworkMapper.map(it) },
        description = null,
        images = attributes.images.orEmpty().map { LabelMapper.map(it) },
        synopsis = null,
        synopsisLong = attributes.synopsisLong,
        ottCertificate = attributes.ottCertificate,
        channel = attributes.channel?.toTheme(),
        formats = attributes.formats?.let { ImageSetMapper2.mergeImages(it) },
        merlinAlternateId = attributes.merlinAlternateId,
        freeWheelCreativeId = null,
        sectionNavigation = null,
        duration = duration,
        programmeUuid = attributes.programmeUuid,
        seriesUuid = attributes.seriesUuid,
        runtime = attributes.runtime,
        renderHint = attributes.renderHint?.toRenderHint(),
        ratingPercentage = null,
        providerVariantId = attributes.providerVariantId ?: "",
        placementTags = attributes.placementTags?.map { it.toLink() },
        contentSegments = attributes.contentSegments,
        closedCaptioned = null,
        subtitled = null,
        editorialWarningText = null,
        playbackMethod = null,
        privacyRestrictions = attributes.privacyRestrictions,
        advisory = attributes.advisory?.map { it.toSection() },
        ageRating = attributes.targetAudience?.toImageSet(),
        autoplay = attributes.autoPlay,
        audioDescribed = attributes.audioDescribed,
        streamPosition = null,
        matchReason = schedule?.matchReason,
        queryId = null,
        objectId = null,
        mainTitleInfo = attributes.mainTitleInfo?.map { it.toSchedule() },
        fanCriticRatings = attributes.fanCriticRating?.map { ThumbnailMapper.map(it) },
        badging = null,
        assetCampaign = null,
        ctaSets = null,
        ctasBucket = null,
        styleMap = null
    )
}
