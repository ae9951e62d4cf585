/*
 * Converts an enriched-errors DTO into the app's EnrichedErrors model. Each DTO error becomes a
 * model error, and the nested maps keep their keys.
 */
package app.mapper.seasons

import app.errors.EnrichedErrors
import widget.dto.EnrichedErrorsDto

fun EnrichedErrorsDto.EnrichedError.toEpisodeItem(): EnrichedErrors.EnrichedError {
    // If either content or its type is missing, contentType becomes null, and fromValue is never
    // called.
    val contentType = this.content?.type?.let { EnrichedErrors.EnrichedError.ContentType2.fromValue(it) }
    return EnrichedErrors.EnrichedError(
        contentType = contentType,
        errorKey = this.errorKey,
        title = this.title,
        subtitle = this.subtitle,
        image = this.image,
        moreInfoSlug = this.moreInfoSlug,
        moreInfoLink = this.moreInfoLink
    )
}

fun EnrichedErrorsDto.toSeasonsMap(): EnrichedErrors {
    // Both map levels keep their original keys. Only the lists at the leaves are rebuilt, one
    // model error for each DTO error, in the same order.
    return EnrichedErrors(
        errors = this.errors.mapValues { (_, response) ->
            response.mapValues { list ->
                list.value.map { it.toEpisodeItem() }
            }
        }
    )
}
