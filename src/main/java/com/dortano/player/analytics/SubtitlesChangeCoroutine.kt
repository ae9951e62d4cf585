/*
 * Writes analytics context for a subtitle change. It adds shared and tracker values first, then
 * the event state's id as both the player event and the link action, plus the supplied subtitle
 * status.
 */
package com.dortano.player.analytics

import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataBuilder

internal class SubtitlesChangeCoroutine(
    private val globalValues: Map<AnalyticsField, String?>,
    private val playerTracker: PlayerTracker,
    private val event: PlaybackAnalyticsEvent.SubtitleChanged,
    private val subtitleStatus: String,
) {
    operator fun invoke(builder: ContextDataBuilder) {
        builder.let { data ->
            data.addValues(globalValues)
            data.addValues(playerTracker.globalValuesOf(event))
            data[AnalyticsField.PlayerEvent] = event.state.id
            data[AnalyticsField.LinkDetails] = "player|player||${event.state.id}|click"
            // The status comes from the caller, not from the event, so it is set independently of
            // the state id.
            data[AnalyticsField.SubtitleStatus] = subtitleStatus
        }
    }
}
