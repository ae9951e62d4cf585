/*
 * Maps any content metadata DTO to its catalog model by subtype, including episodes.
 */
package app.mapping3

import app.shortform.ContentMetadata2 as ContentMetadataDto
import app.shortform.EpisodeDto
import app.shortform.ProgrammeDto
import app.shortform.SeriesDto
import app.shortform.SingleLiveEventDto
import app.shortform.Trailer
import app.catalog2.LinkedEpisodesMarker as ContentMetadata

/**
 * Unlike the search asset dispatch, this when also handles EpisodeDto, and each branch calls its
 * mapper on the smart-cast el.
 */
fun ContentMetadataDto.toElement(): ContentMetadata = when (val el = this) {
    is EpisodeDto -> el.toEpisode()
    is ProgrammeDto -> el.toProgramme()
    is SeriesDto -> el.toSeries()
    is Trailer -> el.toShortform()
    is SingleLiveEventDto -> el.toMovie()
}
