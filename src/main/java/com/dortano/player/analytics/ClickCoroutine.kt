/*
 * Writes analytics context for a player control click, combining shared and tracker values with
 * fields taken from the event's control name and series id.
 */
package com.dortano.player.analytics

import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataBuilder

internal class ClickCoroutine(
    private val globalValues: Map<AnalyticsField, String?>,
    private val playerTracker: PlayerTracker,
    private val event: PlaybackAnalyticsEvent.ControlClicked,
    private val clickOrTap: String,
) {
    operator fun invoke(builder: ContextDataBuilder) {
        builder.let { data ->
            data.addValues(globalValues)
            data.addValues(playerTracker.globalValuesOf(event))
            data[AnalyticsField.PlayerEvent] = event.control
            // For control "pause" and clickOrTap "tap" this gives "player|player||pause|tap".
            data[AnalyticsField.LinkDetails] = "player|player||${event.control}|$clickOrTap"
            data[AnalyticsField.SeriesId] = event.seriesId
        }
    }
}
