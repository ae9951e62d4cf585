package com.dortano.legacy.collectionadapter.usecase

import app.catalog2.ContentMarker
import app.catalog2.LinkedEpisodesMarker
import com.dortano.legacy.collectionadapter.adapter.pdp.ItemBasicDetailsSource
import com.selnelix.domain.pdp.entity.ItemBasicDetails

/**
 * Basic details of a search result's model (a unique model), for the openers that take one: an
 * asset is mapped by the details adapters; a model that is no asset (a channel, a group) has none.
 */
class GetItemBasicDetailsFromUniqueModelUseCase internal constructor(
    private val itemBasicDetailsSource: ItemBasicDetailsSource,
) {
    data class Params(val content: ContentMarker)

    suspend fun execute(params: Params): ItemBasicDetails? =
        (params.content as? LinkedEpisodesMarker)?.let { itemBasicDetailsSource.fetchBasicDetails(it) }
}
