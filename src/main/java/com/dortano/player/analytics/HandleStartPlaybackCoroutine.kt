/*
 * Writes context data for playback start. Global and per-event tracker values come first, then a
 * fixed player event and link, the audio channel and language from the event, and a subtitle
 * status string supplied by the caller.
 */
package com.dortano.player.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.AnalyticsField.AudioChannel
import com.dortano.analytics.api.AnalyticsField.Language
import com.dortano.analytics.api.AnalyticsField.LinkDetails
import com.dortano.analytics.api.AnalyticsField.PlayerEvent
import com.dortano.analytics.api.AnalyticsField.SubtitleStatus
import com.dortano.analytics.api.ContextDataBuilder

@Instrumented
internal class HandleStartPlaybackCoroutine(
    private val globalValues: Map<AnalyticsField, String>,
    private val playerTracker: PlayerTracker,
    private val event: PlaybackAnalyticsEvent.StartPlayback,
    private val subtitleStatus: String,
) {
    operator fun invoke(builder: ContextDataBuilder) {
        builder.apply {
            addValues(globalValues)
            addValues(playerTracker.globalValuesOf(event))

            put(PlayerEvent, "start-playback")
            put(LinkDetails, "player|player||playback|start")
            // Audio channel and language are lowercased, so inputs that differ only in case give
            // the same value.
            put(AudioChannel, event.audioChannelType.lowercase())
            put(Language, event.language.lowercase())
            // The status is used as given, unlike the page-load handler, which builds its own
            // status from two flags.
            put(SubtitleStatus, subtitleStatus)
        }
    }
}
