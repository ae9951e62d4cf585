/*
 * Writes analytics context when an audio channel setting is applied. Shared global values and the
 * tracker's per-event values go in first, then the audio-channel fields built from the setting
 * string.
 */
package com.dortano.player.analytics

import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataBuilder

internal class AudioChannelSetCoroutine(
    private val globalValues: Map<AnalyticsField, String?>,
    private val playerTracker: PlayerTracker,
    private val event: PlaybackAnalyticsEvent.AudioChannelSet,
    private val audioChannelSetting: String,
) {
    operator fun invoke(builder: ContextDataBuilder) {
        builder.let { data ->
            data.addValues(globalValues)
            data.addValues(playerTracker.globalValuesOf(event))
            data[AnalyticsField.PlayerEvent] = "audio-channel"
            // With a setting of "stereo" this yields "player|player||stereo|notification".
            data[AnalyticsField.LinkDetails] = "player|player||$audioChannelSetting|notification"
            data[AnalyticsField.AudioChannel] = audioChannelSetting
        }
    }
}
