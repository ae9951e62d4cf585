/*
 * Translates app events arriving from the EventHub into PdpLoadEvent values and hands them to the
 * BlendedPdpLoadTracker. onEvent maps each OnEvent through toPdpLoadEvent and drops anything
 * without a mapping, so the tracker only sees the event types listed there. Timestamps come from
 * the OnEvent wrapper's uptime rather than from the wrapped event. Clicks from browse, interactive
 * schedule, mini PDP, PDP, search, vertical video and player surfaces all become PdpMayBeOpened
 * with a fixed origin label.
 */
package com.galratec.telemetry.blended.pdpload

import app.events.BrowseCtaClick
import app.events.BrowseTileClick
import app.events.DorveNiaOpenPdpClick
import app.pdp5.PdpAssetClick
import pdp.PdpRefreshFailed
import search.SearchTileClick
import app.verticalvideo.VerticalVideoCtaClick
import com.galratec.eventhub.EventHub
import com.galratec.eventhub.OnEvent
import com.newrelic.agent.android.instrumentation.Instrumented
import interactive.schedule.WelraRoCtaClickEvent
import interactive.schedule.WelraRoTileClickEvent
import appevents.AppStart
import appevents.UserInteraction
import player.events.PlayerBingeStart
import player.events.PlayerVeldaDorItemClick
import player.PlayerExit
import player.events.PlayerNbaItemNavigationClick

@Instrumented
class PdpLoadEventMapper(private val tracker: BlendedPdpLoadTracker) : EventHub.Listener {
    /**
     * Converts the external start type to the tracker's own enum, one constant for one. The when
     * has no else branch, so a new upstream constant needs a branch here before this compiles.
     */
    private fun toStartType(startType: AppStart.StartType) = when (startType) {
        AppStart.StartType.Cold -> PdpLoadEvent.AppStart.StartType.Cold
        AppStart.StartType.Warm -> PdpLoadEvent.AppStart.StartType.Warm
        AppStart.StartType.Hot -> PdpLoadEvent.AppStart.StartType.Hot
    }

    /**
     * Branches are tried top to bottom on the wrapped event's type. For example, a BrowseTileClick
     * at uptime 12s yields PdpMayBeOpened(12s, browse tile). For AppStart, pairing the wrapper's
     * uptime with the reported duration sets endUptime. Any other type gives null.
     */
    private fun toPdpLoadEvent(event: OnEvent): PdpLoadEvent? = when (val trigger = event.event) {
        is AppStart -> PdpLoadEvent.AppStart(
            uptime = event.uptime,
            duration = trigger.duration,
            type = toStartType(trigger.type),
        )

        is BrowseCtaClick -> PdpLoadEvent.PdpMayBeOpened(event.uptime, origin = "browse cta")
        is BrowseTileClick -> PdpLoadEvent.PdpMayBeOpened(event.uptime, origin = "browse tile")
        is WelraRoCtaClickEvent -> PdpLoadEvent.PdpMayBeOpened(
            event.uptime,
            origin = "interactive schedule cta"
        )
        is WelraRoTileClickEvent -> PdpLoadEvent.PdpMayBeOpened(
            event.uptime,
            origin = "interactive schedule tile"
        )
        is DorveNiaOpenPdpClick -> PdpLoadEvent.PdpMayBeOpened(event.uptime, origin = "mini pdp")
        is PdpAssetClick -> PdpLoadEvent.PdpMayBeOpened(event.uptime, origin = "pdp")
        is SearchTileClick -> PdpLoadEvent.PdpMayBeOpened(event.uptime, origin = "search tile")
        is VerticalVideoCtaClick -> PdpLoadEvent.PdpMayBeOpened(
            event.uptime,
            origin = "vertical video cta"
        )
        is PlayerBingeStart -> PdpLoadEvent.PdpMayBeOpened(event.uptime, origin = "player binge")
        is PlayerVeldaDorItemClick -> PdpLoadEvent.PdpMayBeOpened(
            event.uptime,
            origin = "player content discovery"
        )
        is PlayerNbaItemNavigationClick -> PdpLoadEvent.PdpMayBeOpened(
            event.uptime,
            origin = "player nba"
        )

        is PlayerExit -> PdpLoadEvent.PlayerExit(event.uptime)
        is UserInteraction -> PdpLoadEvent.UserInteraction(event.uptime)
        is PdpRefreshFailed -> PdpLoadEvent.PdpRefreshFailed

        else -> null
    }

    override suspend fun onEvent(event: OnEvent) {
        val mapped = toPdpLoadEvent(event) ?: return
        tracker.handleEvent(mapped)
    }
}
