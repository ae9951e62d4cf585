package app.mapper5

import app.catalog2.ContentType2
import app.catalog2.Duration2
import app.catalog2.ShortForm
import dto.ShortFormDto
import dto.ShortFormTheatricalDto

fun ShortFormDto.toShortform(): ShortForm {
    val title      = attributes.title
    // The subtype check decides the content type, and every non-theatrical short form maps to a
    // clip.
    val type       = if (this is ShortFormTheatricalDto) ContentType2.ShortformTheatrical else ContentType2.ShortformClip
    val slug       = attributes.slug
    val classification = attributes.classification?.firstOrNull()
    // Unlike genreList, genres is mapped without a null check, so the DTO must always supply it.
    val genres     = attributes.genres.map { it.toUpdates() }
    val genreList  = attributes.genreList?.map { it.toAudioVersion() } ?: listOf()
    val description = attributes.description
    val synopsis   = attributes.synopsis
    val channel    = attributes.channel?.toTheme()
    val images     = attributes.styleMap?.mergeImages()
    val providerId = attributes.providerId
    // All three duration units are carried side by side, and none is derived from another.
    val duration   = Duration2(
        attributes.durationMilliseconds,
        attributes.durationMinutes,
        attributes.durationSeconds)
    val programmeUuid = attributes.programmeUuid
    val seriesUuid = attributes.seriesUuid
    val seriesName = attributes.seriesName
    val renderHint = attributes.renderHint?.toRenderHint()
    // A missing variant id becomes an empty string instead of null.
    val providerVariantId = attributes.providerVariantId ?: ""
    val placementTags = attributes.placementTags?.map { it.toPlacementTag() }
    val producers  = attributes.producers
    val cast       = attributes.cast
    val fanCriticRatings = attributes.fanCriticRatings?.map { it.toFanCriticRating() }
    val ageRating  = attributes.ageRating?.toRating()
    val subtitled  = attributes.subtitled
    val metaValue  = meta?.value
    val classificationMarkers = attributes.classificationMarkers?.map { it.toContentMarker() }
    val contentSegments = attributes.contentSegments?.map { it.toSection() }
    val audioDescribed = attributes.audioDescribed
    // Arguments are positional, so their order must match the ShortForm constructor; the literal
    // nulls fill fields this mapper leaves unset.
    return ShortForm(
        id,
        title,
        type,
        slug,
        classification,
        null,
        genres,
        null,
        genreList,
        null,
        description,
        synopsis,
        channel,
        images,
        providerId,
        null,
        null,
        duration,
        programmeUuid,
        seriesUuid,
        seriesName,
        renderHint,
        null,
        providerVariantId,
        placementTags,
        producers,
        null,
        null,
        null,
        null,
        cast,
        fanCriticRatings,
        ageRating,
        audioDescribed,
        subtitled,
        null,
        metaValue,
        null,
        null,
        classificationMarkers,
        contentSegments,
        null,
        null,
        null,
        null,
        null
    )
}
