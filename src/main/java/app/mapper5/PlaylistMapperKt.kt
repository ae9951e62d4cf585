package app.mapper5

import app.catalog2.Badging2
import app.catalog2.BadgingTuneInSource
import app.catalog2.CollectionItem
import dto.BadgingDto
import dto.CollectionItemDto

fun BadgingDto.toCollection(): Badging2 {
    return Badging2(
        albums = audioTracks,
        campaigns  = videoFormats?.map { it.toCollectionItem() },
        taglines   = availabilityTagline,
        messaging = tuneInBadging?.let {
            // Tune-in badging is built only when the DTO provides it, otherwise messaging stays
            // null.
            BadgingTuneInSource(
                answer = it.message,
                contributions = it.value,
                ref = it.renderHint?.toRenderHint()
            ) },
        trailers     = null
    )
}

/**
 * Maps contentId to concept and type to mail, one item per video format.
 */
private fun CollectionItemDto.toCollectionItem() = CollectionItem(
    concept = contentId,
    mail  = type
 )
