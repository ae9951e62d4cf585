/*
 * Turns schedule analytics events into tracking actions. handle passes each ScheduleAnalyticsEvent
 * to its own handler. Each handler fetches the schedule rail through GetScheduleRailUseCase, and
 * the click handlers also fetch the tile through GetTile; it then builds context data and sends it
 * with ActionSender. All three start from the global context values, add fixed olympics section
 * fields and a page name built from the identifier, and add the rail's first sponsor name when the
 * rail is a CollectionRail. A missing tile, a null use case result or a Failure ends the handler
 * with nothing sent.
 */
package com.dortano.feature.welraro.analytics

import analytics2.ActionSender
import app.catalog.model.CollectionRail
import app.report.ErrorReport
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.sanitizeKeyOrOriginal
import com.dortano.analytics.api.spacesToDashes
import com.dortano.feature.browse.BrowseException
import com.dortano.feature.browse.analytics.BrowseAnalyticsAssetAttributesProvider
import com.dortano.feature.browse.analytics.BrowseAnalyticsTileTypeProvider
import com.dortano.feature.browse.analytics.GetTile
import com.dortano.feature.browse.analytics.channelName
import com.dortano.feature.browse.analytics.railName
import com.dortano.feature.browse.analytics.titleForAnalytics
import com.dortano.feature.welraro.analytics.usecase.GetScheduleRailUseCase
import common.result.Result
import logging.Log2

/**
 * Keeps no state between events, so each event is tracked only from its own fields and the lookups
 * made for it.
 */
internal class WelraRoAnalyticsTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val getTile: GetTile,
    private val getScheduleRail: GetScheduleRailUseCase,
    private val browseAnalyticsAssetAttributesProvider: BrowseAnalyticsAssetAttributesProvider,
    private val analyticsInfoProvider: IdentifierProvider,
    private val browseAnalyticsTileTypeProvider: BrowseAnalyticsTileTypeProvider
) : TypedEventHandler<ScheduleAnalyticsEvent> {
    /**
     * Does no work itself: each branch calls one handler, and each handler does its own suspending
     * lookups before it sends anything.
     */
    override suspend fun handle(event: ScheduleAnalyticsEvent) {
        when (event) {
            is ScheduleAnalyticsEvent.PageLoad -> handlePageLoad(event)
            is ScheduleAnalyticsEvent.TileClick -> handleTileClick(event)
            is ScheduleAnalyticsEvent.CtaClick -> handleCtaClick(event)
        }
    }

    /**
     * Builds the position label from a rail position and a 0-based tile position.
     * The tile is shown 1-based, the rail as it is given (e.g. "5x5" for rail=5, tile=4).
     *
     * Mapping:
     *   - Tile unknown (negative) → ""
     *   - Rail unknown, tile known → tile only, e.g. "3"
     *   - Both known → "railxtile"
     */
    private fun buildPositionLabel(railPosition: Int, tilePosition: Int): String {
        // Computed before the when so the branches can reuse it; for a negative tile it is already
        // an empty string.
        val tilePart = tilePosition.toDisplayIndex()
        return when {
            // With both positions unknown the label is empty, for example rail=-1 and tile=-1 give
            // "".
            railPosition < 0 && tilePosition < 0 -> ""
            railPosition < 0 -> tilePart // rail unknown, tile only
            // A known rail with an unknown tile also gives "", because tilePart is empty here; for
            // example rail=2 and tile=-1 give "", so the rail number is dropped.
            tilePosition < 0 -> tilePart
            else -> "${railPosition}x$tilePart"
        }
    }

    /**
     * Converts a 0-based index to a 1-based display string.
     * Returns an empty string for a negative (unknown) position.
     */
    private fun Int.toDisplayIndex(): String = if (this < 0) "" else (this + 1).toString()

    private suspend fun handlePageLoad(event: ScheduleAnalyticsEvent.PageLoad) {
        val identifier = analyticsInfoProvider.getIdentifier()
        // A null label becomes an empty segment, so dateLabel=null and filterLabel="all" give
        // "<identifier>:olympics:schedule::all".
        val pageName = "$identifier:olympics:schedule:${event.dateLabel.orEmpty()}:${event.filterLabel.orEmpty()}"

        // The rail is looked up by schedule id and time window; a null result or a Failure returns
        // silently, so no page load is sent.
        val railDef = getScheduleRail.execute(
            GetScheduleRailUseCase.Params(
                id = event.scheduleId,
                scheduleStart = event.scheduleStart,
                scheduleEnd = event.scheduleEnd
            )
        )?.let { result ->
            when (result) {
                is Result.Success -> result.value
                is Result.Failure -> null
            }
        } ?: return

        // Only the first sponsor is used, and only for a CollectionRail; other rail types or an
        // empty sponsor list leave it null.
        val sponsor = (railDef as? CollectionRail)?.sponsors?.firstOrNull()

        val data = buildContextData {
            // The global context values are added first; the page-specific fields follow them.
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, "olympics")
            put(AnalyticsField.SubSection0, "olympics")
            put(AnalyticsField.PageType, "jumbotron")
            // The VideoSponsor field is added only when a sponsor was found, so it is absent
            // rather than empty otherwise.
            sponsor?.let { put(AnalyticsField.VideoSponsor, it.name) }
        }
        applicationFrameworkTrackers.sendAction("Section Page Load", data)
    }

    private suspend fun handleTileClick(event: ScheduleAnalyticsEvent.TileClick) {
        // The tile is looked up before the rail, so an unknown tile ends the handler without
        // fetching the rail at all.
        val tile = getTile(event.tileId.value, null) ?: return

        val railDef = getScheduleRail.execute(
            GetScheduleRailUseCase.Params(
                id = event.scheduleId,
                scheduleStart = event.scheduleStart,
                scheduleEnd = event.scheduleEnd
            )
        )?.let { result ->
            when (result) {
                is Result.Success -> result.value
                is Result.Failure -> null
            }
        } ?: return

        val sponsor = (railDef as? CollectionRail)?.sponsors?.firstOrNull()

        // For example railPosition=2 and tilePosition=0 give "2x1", because only the tile is
        // shifted to 1-based.
        val positionLabel = buildPositionLabel(event.railPosition, event.tilePosition)
        // The rail name is passed through sanitizeKeyOrOriginal and then has its spaces turned
        // into dashes, so a name such as "Live Now" is sent with a dash in place of the space.
        val railName = railDef.railName()?.sanitizeKeyOrOriginal()?.spacesToDashes()
        val channelName = tile.channelName()?.sanitizeKeyOrOriginal()?.spacesToDashes()
        val assetId = tile.trackingMetadata.boundId
        val tileTypeName = browseAnalyticsTileTypeProvider.getTrackingContentType(tile)
        // The colon-joined value is "<position>:<rail>:<channel>:<assetId>:<tileType>", for
        // example "2x1:<rail>:<channel>:<id>:<type>".
        val tileClicked = "$positionLabel:$railName:$channelName:$assetId:$tileTypeName"

        val identifier = analyticsInfoProvider.getIdentifier()
        val pageName = "$identifier:olympics:schedule"

        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            // The asset attributes are derived from both the tile and the rail, so both lookups
            // must succeed before this data can be built.
            addData(browseAnalyticsAssetAttributesProvider.getAssetAttributes(tile, railDef))
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, "olympics")
            put(AnalyticsField.SubSection0, "olympics")
            put(AnalyticsField.SubSection1, "schedule")
            put(AnalyticsField.PageType, "jumbotron")
            // The third segment is left empty; the fourth holds the tile title used for analytics.
            put(AnalyticsField.LinkDetails, "schedule|jumbotron||${tile.titleForAnalytics}|click")
            put(AnalyticsField.TileClicked, tileClicked)
            sponsor?.let { put(AnalyticsField.VideoSponsor, it.name) }
        }
        applicationFrameworkTrackers.sendAction("tileClicked", data)
    }

    private suspend fun handleCtaClick(event: ScheduleAnalyticsEvent.CtaClick) {
        val identifier = analyticsInfoProvider.getIdentifier()
        val pageName = "$identifier:olympics:schedule"
        // Each CtaType maps to a dashed name that is used both in LinkDetails and as the action
        // name sent below.
        val ctaType = when (event.ctaType) {
            CtaType.WatchNow -> "watch-now"
            CtaType.Resume -> "resume"
            CtaType.UpgradeToWatch -> "upgrade-to-watch"
            CtaType.MoreInfo -> "more-info"
            CtaType.AddToMyStuff -> "add-to-my-stuff"
            CtaType.RemoveFromMyStuff -> "remove-from-my-stuff"
        }
        val tile = getTile(event.tileId.value, null) ?: return
        val railDef = getScheduleRail.execute(
            GetScheduleRailUseCase.Params(
                id = event.scheduleId,
                scheduleStart = event.scheduleStart,
                scheduleEnd = event.scheduleEnd
            )
        )?.let { result ->
            when (result) {
                is Result.Success -> result.value
                is Result.Failure -> {
                    // Only this handler logs a rail failure, tagged "Interactive Schedule"; the
                    // other handlers drop it silently.
                    Log2.error(
                        marker = ErrorReport(),
                        throwable = BrowseException(result.error),
                        tag = "Interactive Schedule"
                    ) { "Couldn't fetch cached rail" }
                    null
                }
            }
        } ?: return

        // Keeps the whole sponsor list; the first entry is taken when the data is built.
        val sponsor = (railDef as? CollectionRail)?.sponsors
        val linkDetails = "schedule|jumbotron||$ctaType|click"

        val ctaData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            addData(browseAnalyticsAssetAttributesProvider.getAssetAttributes(tile, railDef))
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, "olympics")
            put(AnalyticsField.SubSection0, "olympics")
            put(AnalyticsField.SubSection1, "schedule")
            put(AnalyticsField.PageType, "jumbotron")
            put(AnalyticsField.LinkDetails, linkDetails)
            sponsor?.firstOrNull()?.let { put(AnalyticsField.VideoSponsor, it.name) }
        }
        // The action name is the CTA name itself, for example "watch-now" for CtaType.WatchNow.
        applicationFrameworkTrackers.sendAction(ctaType, ctaData)
    }
}
