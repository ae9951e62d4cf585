/*
 * Writes analytics context for a next-best-action tab click, adding shared and tracker values and
 * then event and link fields taken from the name of event.linkName.
 */
package com.dortano.player.analytics

import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataBuilder

internal class NbaTabClickCoroutine(
    private val globalValues: Map<AnalyticsField, String?>,
    private val playerTracker: PlayerTracker,
    private val event: PlaybackAnalyticsEvent.NbaTabClick,
) {
    operator fun invoke(builder: ContextDataBuilder) {
        builder.let { data ->
            data.addValues(globalValues)
            data.addValues(playerTracker.globalValuesOf(event))
            data[AnalyticsField.PlayerEvent] = event.linkName.name
            // For a link name "Watch" the value is "next-best-action|player||Watch|click".
            data[AnalyticsField.LinkDetails] = "next-best-action|player||${event.linkName.name}|click"
        }
    }
}
