/*
 * Builds and sends the analytics action for a click on a tile's more-options menu. invoke reads
 * the tile, then the rail, then optionally the page from cached use cases, in that order. It hands
 * them, with the screen and positions, to the click attributes provider and sends the result as
 * the action "actionMenuClick". A missing or failed tile or rail ends the call without sending
 * anything. A failed page lookup only logs a warning, and the event is still sent with a null
 * page.
 */
package com.dortano.feature.actionsmenu.analytics.handlers.browse

import analytics2.ActionSender
import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import app.report.ErrorReport
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.actionsmenu.analytics.ActionsMenuClickAttributesProvider
import com.dortano.feature.actionsmenu.analytics.SourceScreen
import com.dortano.feature.browse.BrowseException
import com.dortano.feature.browse.usecase.GetItemUseCase
import com.dortano.feature.browse.usecase.GetTileUseCase2
import com.dortano.feature.browse.usecase.RefreshTile
import catalog.Page
import logging.Log2

@Instrumented
class ActionsMenuClickAnalyticsHandlerImpl(
    private val getCachedTileUseCase: GetItemUseCase,
    private val getCachedRailUseCase: RefreshTile,
    private val getCachedPageUseCase: GetTileUseCase2,
    private val applicationFrameworkTrackers: ActionSender,
    private val actionMenuClickProvider: ActionsMenuClickAttributesProvider
) : ActionsMenuClickHandler {

    override suspend fun invoke(
        tileId: String,
        railId: RailDefinition.ContentId,
        pageId: String?,
        tilePosition: Int,
        collectionPosition: Int,
        sourceScreen: SourceScreen
    ) {
        // The tile is required. A Left result is logged as an error wrapped in BrowseException
        // and, like a null result, returns before the rail is read.
        val tile: Content = getCachedTileUseCase.execute(
            params = GetItemUseCase.Params(
                id = Content.Id(tileId)
            )
        )?.fold(
            ifRight = { it },
            ifLeft = {
                Log2.error(
                    ErrorReport(),
                    throwable = BrowseException(it),
                    tag = "Browse",
                    message = { tileErrorMessage }
                )
                null
            }
        ) ?: return


        // Example: pageId "p1" on Browse gives ContentItem.Id("p1"). The same id on Collection, or
        // a null pageId, gives null, so the rail is then looked up with no page id.
        val pageContentId = pageId?.let {
            ContentItem.Id(it)
        }?.takeIf {
            // on the collection page the rail is looked up without a page id
            sourceScreen != SourceScreen.Collection
        }
        // The rail is read with a page id only when pageContentId survived the screen check. A
        // Left or null result stops here, so no action is sent.
        val rail: RailDefinition = getCachedRailUseCase.execute(
            params = RefreshTile.Params(
                id = railId,
                pageId = pageContentId?.value?.let(Page::Id)
            )
        )?.fold(
            ifRight = { it },
            ifLeft = {
                Log2.error(
                    ErrorReport(),
                    throwable = BrowseException(it),
                    tag = "Browse",
                    message = { railErrorMessage }
                )
                null
            }
        ) ?: return

        // Unlike the rail lookup, the page is fetched whenever pageId is given, even on
        // Collection. A failure is logged as a warning rather than aborting.
        val page = pageId?.let { id ->
            getCachedPageUseCase.execute(
                params = GetTileUseCase2.Params(ContentItem.Id(id))
            )?.fold(
                ifRight = { it },
                ifLeft = {
                    Log2.warn(
                        ErrorReport(),
                        throwable = BrowseException(it),
                        tag = "Browse",
                        message = { pageErrorMessage }
                    )
                    null
                }
            )
        }

        val attributes = actionMenuClickProvider.getClickAttributes(
            tile = tile,
            rail = rail,
            page = page,
            sourceScreen = sourceScreen,
            tilePosition = tilePosition,
            collectionPosition = collectionPosition
        )
        // Reached only after both tile and rail have resolved, so every sent action carries a
        // non-null tile and rail.
        applicationFrameworkTrackers.sendAction(
            action = "actionMenuClick",
            data = attributes
        )
    }

    /**
     * Read only inside the log message lambdas, so each string is used only when its lookup fails.
     */
    private inline val tileErrorMessage get() = "Couldn't fetch cached tile"
    private inline val railErrorMessage get() = "Couldn't fetch cached rail"
    private inline val pageErrorMessage get() = "Couldn't fetch cached page"
}
