/*
 * Adds a trailers rail to the collections of programme, series, single live event and linear
 * assets as successful results flow through. Other asset types and failures are left as they are.
 * The trailers become one rail, titled by a label that takes the trailer count. That rail is
 * appended to the asset's first collection, or wrapped in a new group when there is no collection.
 * Only that single collection is kept in the result, so any further collections are dropped.
 */
package com.dortano.feature.pdp.ui.domain

import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.channel.events.ActionError
import common.result.Result
import app.catalog2.Collection2
import app.catalog2.ContentType2
import app.catalog2.LinearAsset
import app.catalog2.LinkedEpisodesMarker
import app.catalog2.Programme
import app.catalog2.Rail
import app.catalog2.Section
import app.catalog2.Series
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent

private const val COLLECTION_ID = "trailer-group"
private const val COLLECTION_NAME = "PDP"
private const val TRAILERS_COLLECTION_ID = "trailers"

/**
 * Each branch repeats the same merge because copy is resolved on each concrete type.
 */
private fun LinkedEpisodesMarker.enrichAssetWithLabels(labels: Labels): LinkedEpisodesMarker {
    return when (this) {
        is Programme -> copy(
            collections = collections.mergeTrailerRails(labels, trailers)
        )
        is Series -> copy(
            collections = collections.mergeTrailerRails(labels, trailers)
        )
        is SingleLiveEvent -> copy(
            collections = collections.mergeTrailerRails(labels, trailers)
        )
        is LinearAsset -> copy(
            collections = collections.mergeTrailerRails(labels, trailers)
        )

        else -> this
    }
}

/**
 * For example, three trailers give a rail of size 3 holding those items, with the count also
 * passed to the title label.
 */
private fun createTrailersRail(
    trailers: List<ShortForm>,
    labels: Labels
) = Rail(
    TRAILERS_COLLECTION_ID,
    ContentType2.Collection,
    null,
    labels.getString(LabelStringIds.pdpTrailersTitle, trailers.size),
    trailers.size,
    null,
    null,
    null,
    null,
    null,
    null,
    trailers,
    null,
    null,
    null,
    null,
    null,
    emptyList(),
    null,
    null,
    null,
    null,
    null,
    null,
    null,
    null,
    null,
    null,
)

private fun createTrailerGroup(
    rails: List<Section>
): Collection2? {
    val collection = Collection2(
        COLLECTION_ID,
        ContentType2.Group,
        null,
        null,
        null,
        COLLECTION_NAME,
        null,
        null,
        null,
        rails,
        null,
        null,
    )
    // Null when there are no rails, so an asset with neither trailers nor collections ends up with
    // an empty list.
    return collection.takeIf { rails.isNotEmpty() }
}

// Appends the trailers rail to the first collection, or wraps it in a new group when there is none.
private fun List<Collection2>?.mergeTrailerRails(
    labels: Labels,
    trailers: List<ShortForm>?
): List<Collection2> {
    // A null or empty trailer list produces no rail.
    val trailerRail = trailers?.takeIf { it.isNotEmpty() }?.let { createTrailersRail(it, labels) }

    // Example: collections [A with rail r1, B] plus two trailers give [A with r1 and the trailers
    // rail], and B is dropped. With no trailers, A is kept unchanged.
    return listOfNotNull(trailerRail)
        .let { rails ->
            this?.firstOrNull()
                ?.let { first -> first.copy(rails = first.rails.orEmpty() + rails) }
                ?: createTrailerGroup(rails)
        }
        .let { listOfNotNull(it) }
}

/**
 * The labels must resolve the trailers title string, because every supported asset with trailers
 * needs it.
 */
internal fun Flow<Result<LinkedEpisodesMarker, ActionError>>.trimAndEnrichCollections(
    labels: Labels
): Flow<Result<LinkedEpisodesMarker, ActionError>> = map { value ->
    when (value) {
        is Result.Success -> {
            Result.Success(value.value.enrichAssetWithLabels(labels))
        }

        is Result.Failure -> {
            Result.Failure(value.error)
        }
    }
}
