/*
 * Extension helpers read collection and recommendation data from a LinkedEpisodesMarker by testing
 * it against each concrete catalog type in turn. Any other type gives null, or an empty list for
 * the tile helpers.
 */
package app.plans.mapper

import app.catalog2.LinkedEpisodesMarker
import app.catalog2.Programme as Movie
import app.catalog2.Programme
import app.catalog2.Section
import app.catalog2.SectionType
import app.catalog2.Series
import app.catalog2.SingleLiveEvent
import app.catalog2.ContentMarker as TileMarker
import tiles.toTiles

internal fun LinkedEpisodesMarker.collectionPdpType(): SectionType? = when (this) {
    is Movie -> collectionPdp
    is Series -> collectionPdp
    is SingleLiveEvent -> collectionPdp
    is Programme -> collectionPdp
    else -> null
}

/**
 * Only the rails of the first collection section are returned. A null or empty collections list
 * yields null, not an empty list.
 */
internal fun LinkedEpisodesMarker.collections(): List<Section>? = when (this) {
    is Movie -> collections
    is Series -> collections
    is SingleLiveEvent -> collections
    is Programme -> collections
    else -> null
}?.firstOrNull()?.rails


internal fun LinkedEpisodesMarker.recommendationTiles(): List<TileMarker> = when (this) {
    is Movie -> recommendations?.filterRecommendationTiles()
    is Series -> recommendations?.filterRecommendationTiles()
    is SingleLiveEvent -> recommendations?.filterRecommendationTiles()
    is Programme -> recommendations?.filterRecommendationTiles()
    else -> null
}.orEmpty()

/**
 * A null receiver gives an empty list; otherwise each section's tiles are joined in section order.
 */
internal fun List<Section>?.mapToRecommendationTiles(): List<TileMarker> = this?.flatMap { it.toTiles() }.orEmpty()

/**
 * Keeps only the entries that are also ContentMarker, imported here as TileMarker, and drops the
 * rest.
 */
private fun List<LinkedEpisodesMarker>?.filterRecommendationTiles(): List<TileMarker> = orEmpty().filterIsInstance<TileMarker>()
