/*
 * Records an actions-menu click on a schedule tile as an analytics action. It first looks up the
 * cached tile by id, then takes the first emission of the channel's schedule window between the
 * given start and end times. It hands both, with the positions, to the attributes provider and
 * sends the resulting data under the action name. The lookups run in that order, so a missing tile
 * stops the call before the schedule is requested.
 */
package com.dortano.feature.actionsmenu.analytics.handlers.schedule

import app.catalog.model.Schedule
import app.catalog.model.Content
import analytics2.ActionSender
import app.report.ErrorReport
import com.dortano.feature.actionsmenu.analytics.ActionsMenuClickAttributesProvider
import com.dortano.feature.actionsmenu.analytics.SourceScreen
import com.dortano.feature.browse.BrowseException
import com.dortano.feature.browse.usecase.GetContentWindowUseCase
import com.dortano.feature.browse.usecase.GetItemUseCase
import common.result.Result
import kotlinx.coroutines.flow.first
import java.time.LocalDateTime
import logging.Log2

/**
 * The handler keeps no state of its own between calls; it only holds these collaborators.
 */
class ActionsMenuClickFromScheduleAnalyticsHandlerImpl(
    private val getCachedTileUseCase: GetItemUseCase,
    private val getScheduleUseCase: GetContentWindowUseCase,
    private val applicationFrameworkTrackers: ActionSender,
    private val actionsMenuClickAttributesProvider: ActionsMenuClickAttributesProvider,
) : ActionsMenuClickFromScheduleAnalyticsHandler {

    override suspend fun invoke(
        tileId: String,
        channelId: String,
        startTime: LocalDateTime,
        endTime: LocalDateTime,
        tilePosition: Int,
        collectionPosition: Int,
    ) {
        // Tracking is skipped when either the cached tile or the schedule rail is unavailable.
        val cachedTile = when (val cachedTileResult = getCachedTileUseCase.execute(GetItemUseCase.Params(Content.Id(tileId)))) {
            is Result.Success -> cachedTileResult.value
            is Result.Failure -> {
                // The error is wrapped in BrowseException and logged under the Browse tag, with
                // the message supplied as a lambda. The branch then yields null, so the elvis
                // below returns.
                Log2.e(ErrorReport(), BrowseException(cachedTileResult.error), LOG_TAG) { getCachedTileErrorMessage() }
                null
            }

            // The use case may also return no result at all, and that case exits without any log
            // entry.
            null -> null
        } ?: return

        // The use case returns a flow, and first() suspends until it emits and keeps only that
        // value, so later updates to the window are ignored. An empty flow makes first() throw
        // NoSuchElementException, which this method does not catch.
        val railResult = getScheduleUseCase(
            GetContentWindowUseCase.Params(
                id = Schedule.Id(channelId),
                displayStart = startTime,
                displayEnd = endTime,
            ),
        ).first()

        val rail = when (railResult) {
            is Result.Success -> railResult.value.rail
            is Result.Failure -> {
                Log2.e(ErrorReport(), BrowseException(railResult.error), LOG_TAG) { getScheduleRailErrorMessage() }
                null
            }

            // As with the tile, a null result ends the call without logging.
            null -> null
        } ?: return

        // No page is supplied for schedule clicks, and the source screen is fixed to WelraRo.
        val contextData = actionsMenuClickAttributesProvider.getClickAttributes(
            tile = cachedTile,
            rail = rail,
            page = null,
            sourceScreen = SourceScreen.WelraRo,
            tilePosition = tilePosition,
            collectionPosition = collectionPosition,
        )

        applicationFrameworkTrackers.sendAction(
            action = NAME,
            data = contextData,
        )
    }

    private fun getCachedTileErrorMessage(): String =
        "Couldn't fetch cached tile"

    private fun getScheduleRailErrorMessage(): String =
        "Couldn't fetch schedule rail"

    /**
     * The action name is the same one the search handler sends, so clicks from both sources report
     * under actionMenuClick.
     */
    private companion object {
        const val LOG_TAG = "Browse"
        const val NAME = "actionMenuClick"
    }
}
