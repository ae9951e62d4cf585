/*
 * Runs the SDK's AudioTrackFilter over AudioTrack2 lists: each track is wrapped in a filterable
 * view, the wrappers are filtered, and the surviving wrappers are unwrapped back to their tracks.
 * The wrapper computes codec, channel type, spatial flag and language from the track each time one
 * is read, using Capabilities to choose between Atmos and surround channel types.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import androidx.media3.common.MimeTypes
import app.track.AudioTrack2
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.AudioChannelType
import com.sky.core.player.sdk.common.AudioTrackFilter
import com.sky.core.player.sdk.common.MediaCharacteristic
import com.sky.core.player.sdk.util.Capabilities
import java.util.EnumSet
import media.audio.AudioTrackFilter2

@Instrumented
internal class AudioTrackFilterAdapter(
    private val audioTrackFilter: AudioTrackFilter,
    private val capabilities: Capabilities
) : AudioTrackFilter2 {

    override fun filterAudioTracks(audioTracks: List<AudioTrack2>): List<AudioTrack2> {
        val wrappers = audioTracks.map { HelioAudioTrackWrapper(it, capabilities) }
        // filterIsInstance drops any returned element that is not one of these wrappers, so only
        // the original AudioTrack2 objects come back, in the order filterTracks returns them.
        return audioTrackFilter.filterTracks(wrappers).filterIsInstance<HelioAudioTrackWrapper>().map { it.track }
    }

    @Instrumented
    private class HelioAudioTrackWrapper(val track: AudioTrack2, private val capabilities: Capabilities) :
        AudioTrackFilter.FilterableAudioTrack {
        override val codec: String?
            get() = track.codecs
        /**
         * The track carries no role flags, so no media characteristic is known for it.
         */
        override val mediaCharacteristics: EnumSet<MediaCharacteristic>
            get() = EnumSet.noneOf(MediaCharacteristic::class.java)
        override val audioChannelType: AudioChannelType
            get() = when (track.channelCount) {
                1 -> AudioChannelType.MONO
                2 -> AudioChannelType.STEREO
                // Example: a 6-channel E-AC-3 JOC track with Atmos support maps to ATMOS_5_1, and
                // to SURROUND_5_1 without support; counts of 0, negative or above 8 map to
                // UNKNOWN.
                3, 4, 5 -> if (isSpatialAudio && capabilities.supportsAtmos()) AudioChannelType.ATMOS else AudioChannelType.SURROUND
                6, 7 -> if (isSpatialAudio && capabilities.supportsAtmos()) AudioChannelType.ATMOS_5_1 else AudioChannelType.SURROUND_5_1
                8 -> if (isSpatialAudio && capabilities.supportsAtmos()) AudioChannelType.ATMOS_7_1 else AudioChannelType.SURROUND_7_1
                else -> AudioChannelType.UNKNOWN
            }
        /**
         * A null codecs string makes the second test false, so such a track is spatial only
         * through its MIME type.
         */
        override val isSpatialAudio: Boolean
            get() = track.mimeType == MimeTypes.AUDIO_E_AC3_JOC || track.codecs?.contains("ec+3") == true
        override val language: String
            get() = track.language
    }
}
