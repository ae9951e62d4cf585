/*
 * Resolves a PlaybackOrigin from cached catalog data. The rail is looked up only when a rail id is
 * given, and the page only when a page id is given. A failed lookup is logged and treated like an
 * absent result. A collection rail linked to ContinueWatching takes priority. Otherwise
 * openingFromCollection picks between a Collection2 and a Section origin, both named after the
 * page title.
 */
package com.galratec.navigation.ui.navigator.common

import com.dortano.feature.browse.BrowseException
import com.dortano.feature.browse.usecase.GetTileUseCase2
import com.dortano.feature.browse.usecase.RefreshTile
import com.dortano.player.model.session.PlaybackOrigin
import logging.Log2
import app.report.ErrorReport
import common.result.Result
import app.catalog.model.CollectionRail
import app.catalog.model.Group2
import app.catalog.model.RailDefinition.ContentId
import app.catalog.model.LinkType
import app.catalog.model.ContentItem
import catalog.Page

/**
 * Determines the [PlaybackOrigin] from the cached rail and page, favouring a [CollectionRail] with [LinkType.ContinueWatching]
 */
class GetPlaybackOriginFromTile(
    private val getCachedRailUseCase: RefreshTile,
    private val getCachedPageUseCase: GetTileUseCase2
) {

    private fun cachedRailErrorMessage() = "Couldn't fetch cached rail"
    private fun cachedPageErrorMessage() = "Couldn't fetch cached page"

    @Suppress("NestedBlockDepth")
    suspend operator fun invoke(
        railId: ContentId?,
        pageId: String?,
        openingFromCollection: Boolean,
        locationTag: String?
    ): PlaybackOrigin {

        val rail =
            railId?.let {
                // The optional page id is wrapped as Page.Id and sent with the rail lookup. A null
                // result from the use case also leaves the rail null.
                when (val result = getCachedRailUseCase.execute(RefreshTile.Params(it, pageId?.let { id -> Page.Id(id) }))) {
                    is Result.Success -> result.value
                    is Result.Failure -> {
                        // The failure is logged as a warning tagged with locationTag and then
                        // swallowed, so an origin is still returned.
                        Log2.warn(ErrorReport(), BrowseException(result.error), locationTag) { cachedRailErrorMessage() }
                        null
                    }

                    null -> null
                }
            }

        val page =
            pageId?.let {
                when (val result = getCachedPageUseCase.execute(GetTileUseCase2.Params(ContentItem.Id(it)))) {
                    is Result.Success -> result.value
                    is Result.Failure -> {
                        Log2.warn(ErrorReport(), BrowseException(result.error), locationTag) { cachedPageErrorMessage() }
                        null
                    }

                    null -> null
                }
            }

        // Only a Group2 page supplies a title. A missing page, a failed lookup or any other page
        // type gives a null title.
        val pageTitle = (page as? Group2)?.title

        return when {
            // This check runs first, so a ContinueWatching collection rail wins even when
            // openingFromCollection is true.
            rail is CollectionRail && rail.linkId == LinkType.ContinueWatching -> PlaybackOrigin.ContinueWatching
            // A null title falls back to an empty collection name. For example, opening from a
            // collection without a cached Group2 page gives Collection2 with an empty name.
            openingFromCollection -> PlaybackOrigin.Collection2(collectionName = pageTitle ?: "")
            else -> PlaybackOrigin.Section(sectionName = pageTitle ?: "")
        }
    }
}
