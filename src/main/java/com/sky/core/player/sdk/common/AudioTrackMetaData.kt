package com.sky.core.player.sdk.common

import com.newrelic.agent.android.instrumentation.Instrumented
import java.util.EnumSet

/**
 * Provides metadata for an audio track.
 *
 * This data class encapsulates various details about an audio track,
 * such as its unique identifier, name, language, bitrate, and whether
 * it is currently selected.
 *
 * @property id The unique identifier of the audio metadata.
 * @property name The name of the audio track.
 * @property language The language of the audio track.
 * @property bitrate The bitrate of the audio track in bits per second.
 * @property label Optional user-facing label for display in audio selection UI.
 *                  May be null if not set or unavailable.
 * @property isSelected A flag indicating the audio track is currently selected.
 * @property isHidden A flag indicating if the audio track is a hidden track
 * @property audioChannelType  the audio channel type
 * @property mediaCharacteristics a set of MediaCharacteristics for this audio
 * @property codec The codec used for encoding this audio
 * @property channelCount Number of audio channels in this track
 * @property isPlaying If this track is selected by user as the current track
 * @property isDescribesVideo If this track is an AudioDescription track
 * @property isSpatialAudio If this track is a spatial audio track
 */
@Instrumented
data class AudioTrackMetaData (
    val id: Int,
    val name: String,
    val language: String,
    val bitrate: Int,
    val label: String?,
    val isSelected: Boolean,
    val isHidden: Boolean,
    val audioChannelType: AudioChannelType,
    val mediaCharacteristics: EnumSet<AudioChannel>,
    val codec: String?,
    val channelCount: Int?,
    val isPlaying: Boolean,
    val isSpatialAudio: Boolean
) {
    /**
     * Worked out from mediaCharacteristics and not stored, so it cannot drift out of step with the
     * set and it stays out of equals and hashCode.
     */
    val isDescribesVideo : Boolean
        get() = mediaCharacteristics.contains(AudioChannel.DESCRIBES_VIDEO)
}
