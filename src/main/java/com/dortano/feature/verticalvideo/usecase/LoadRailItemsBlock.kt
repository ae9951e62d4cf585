/*
 * Runs a fresh rail fetch through the owning use case, passing the given items and the
 * collection's atom id value as the rail id.
 */
package com.dortano.feature.verticalvideo.usecase

import app.catalog.model.Content
import com.dortano.core.lazyload.LazyItemList
import kotlinx.coroutines.CoroutineScope

internal class LoadRailItemsBlock(
    private val outer: GetVerticalPlaylistCollectionImpl,
    private val items: LazyItemList<Content>,
    private val collection: Content,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        outer.getFreshRail(
            items = items,
            id = collection.atomId.value,
        )
    }
}
