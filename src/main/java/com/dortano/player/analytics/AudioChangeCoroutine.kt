/*
 * Writes analytics context for an audio language change: invoking the object copies the shared
 * global values, then the tracker's values for this event, then fixed alt-lang event and link
 * fields and the event's language.
 */
package com.dortano.player.analytics

import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataBuilder

internal class AudioChangeCoroutine(
    private val globalValues: Map<AnalyticsField, String?>,
    private val playerTracker: PlayerTracker,
    private val event: PlaybackAnalyticsEvent.AudioChanged,
) {
    operator fun invoke(builder: ContextDataBuilder) {
        builder.let { data ->
            data.addValues(globalValues)
            data.addValues(playerTracker.globalValuesOf(event))
            data[AnalyticsField.PlayerEvent] = "alt-lang"
            data[AnalyticsField.LinkDetails] = "player|player||alt-lang|click"
            data[AnalyticsField.Language] = event.language
        }
    }
}
