/*
 * Turns browse-screen game events into analytics actions. handle picks a private tracker by event
 * subtype. Each tracker looks up the section name for the event's page, builds context data from
 * the global context values plus its own fields, and sends one named action through the
 * ActionSender. The error tracker first needs a tile id and a fetched tile, and sends nothing
 * without both. The class keeps no state of its own beyond its injected collaborators.
 */
package com.dortano.feature.browse.analytics.games

import com.newrelic.agent.android.instrumentation.Instrumented
import analytics2.ActionSender
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.sanitizeKeyOrOriginal
import com.dortano.feature.browse.analytics.BrowseAnalyticsSectionNameProvider
import com.dortano.feature.browse.analytics.GetTile
import com.dortano.feature.browse.analytics.sectionAnalyticsKey
import com.dortano.feature.browse.analytics.titleForAnalytics

@Instrumented
internal class GamesTracker(
    private val getTile: GetTile,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val browseAnalyticsSectionNameProvider: BrowseAnalyticsSectionNameProvider
) : TypedEventHandler<GameEvent> {

    /**
     * Each of the three subtypes maps to exactly one action, and an event matching none of the
     * branches sends nothing.
     */
    override suspend fun handle(event: GameEvent) {
        when (event) {
            is GameEvent.CloseGame -> trackCloseGameEvent(event)
            is GameEvent.GameError -> trackGameErrorEvent(event)
            is GameEvent.SelectGamerTag -> trackSelectGamerTagEvent(event)
        }
    }

    private suspend fun trackCloseGameEvent(event: GameEvent.CloseGame) {
        val sectionName = browseAnalyticsSectionNameProvider.getSectionName(event.pageId)
        applicationFrameworkTrackers.sendAction(
            "exit-game",
            buildContextData {
                // Global context values are added before the event-specific fields.
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                // PageName is the section key with ":games" appended. A null section name goes
                // into the key as an empty string, while SiteSection and SubSection0 receive the
                // name as it is, possibly null.
                put(
                    AnalyticsField.PageName,
                    sectionAnalyticsKey(
                        analyticsInfoProvider.getIdentifier(),
                        sectionName.orEmpty()
                    ) +
                        ":games"
                )
                put(AnalyticsField.SiteSection, sectionName)
                put(AnalyticsField.SubSection0, sectionName)
                put(AnalyticsField.SubSection1, "games")
                put(AnalyticsField.PageType, "home")
                // LinkDetails is pipe-separated with an empty third segment, giving "games",
                // "home", "", "exit-game", "click".
                put(AnalyticsField.LinkDetails, "games|home||exit-game|click")
            }
        )
    }

    private suspend fun trackGameErrorEvent(event: GameEvent.GameError) {
        // Both the tile id and the fetched tile are required, so if either is null the error goes
        // unreported.
        val tileId = event.tileId ?: return
        val tile = getTile.fetch(tileId, null) ?: return
        val sectionName =
            browseAnalyticsSectionNameProvider.getSectionName(event.pageId)
        // Missing error parts become empty strings. For example, type "net", code null and message
        // "timeout" give an Error value of "net|:timeout".
        val errorType = event.errorType.orEmpty()
        val errorCode = event.errorCode.orEmpty()
        val errorMessage = event.errorMessage.orEmpty()
        applicationFrameworkTrackers.sendAction(
            "error",
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                // Unlike the other two actions, this PageName has no ":games" suffix, and
                // SubSection1 is not set.
                put(
                    AnalyticsField.PageName,
                    sectionAnalyticsKey(
                        analyticsInfoProvider.getIdentifier(),
                        sectionName.orEmpty()
                    )
                )
                put(AnalyticsField.SiteSection, sectionName)
                put(AnalyticsField.SubSection0, sectionName)
                put(AnalyticsField.PageType, "home")
                put(AnalyticsField.LinkDetails, "games|home||${titleForAnalytics(tile)?.sanitizeKeyOrOriginal()}-error|error")
                put(AnalyticsField.Error, "$errorType|$errorCode:$errorMessage")
            }
        )
    }

    private suspend fun trackSelectGamerTagEvent(event: GameEvent.SelectGamerTag) {
        val sectionName =
            browseAnalyticsSectionNameProvider.getSectionName(event.pageId)
        applicationFrameworkTrackers.sendAction(
            "scorecardUsernameConfirm",
            buildContextData {
                addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                put(
                    AnalyticsField.PageName,
                    sectionAnalyticsKey(
                        analyticsInfoProvider.getIdentifier(),
                        sectionName.orEmpty()
                    ) +
                        ":games"
                )
                put(AnalyticsField.SiteSection, sectionName)
                put(AnalyticsField.SubSection0, sectionName)
                put(AnalyticsField.SubSection1, "games")
                put(AnalyticsField.PageType, "home")
                // The tile name is run through sanitizeKeyOrOriginal before it is placed in
                // LinkDetails, so "Word Quest" becomes "<sanitized>-username-confirm" in the
                // fourth segment.
                put(AnalyticsField.LinkDetails, "games|home||${event.gameTile.sanitizeKeyOrOriginal()}-username-confirm|click")
            }
        )
    }
}
