package com.sky.core.player.sdk.playerEngine.playerBase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.AudioChannel
import com.sky.core.player.sdk.common.AudioChannelMapper
import com.sky.core.player.sdk.common.AudioChannelType
import com.sky.core.player.sdk.common.AudioTrackFilter
import com.sky.core.player.sdk.util.Capabilities
import java.util.EnumSet
import media.audio.AudioTrackFilter2

@Instrumented
internal class AudioTrackFilterAdapter(
    private val audioTrackFilter: AudioTrackFilter,
    private val capabilities: Capabilities
) : AudioTrackFilter2 {

    /**
     * Adapts player audio tracks to the SDK filter by wrapping each one and unwrapping the result.
     * Only tracks the filter returns that are still these wrappers come back; any other track type
     * the filter adds is dropped.
     */
    override fun filterAudioTracks(audioTracks: List<photon.track.AudioTrack>): List<photon.track.AudioTrack> {
        val wrappers = audioTracks.map { HelioAudioTrackWrapper(it, capabilities) }
        return audioTrackFilter.filter(wrappers).filterIsInstance<HelioAudioTrackWrapper>().map { it.track }
    }

    @Instrumented
    private class HelioAudioTrackWrapper(val track: photon.track.AudioTrack, private val capabilities: Capabilities) :
        AudioTrackFilter.AudioTrack {
        /**
         * Every property is computed on each read from the wrapped track, so nothing is cached
         * between filter calls.
         */
        override val codecs: String
            get() = track.codecs
        /**
         * Channels are mapped from the track bitrate, not from a channel count field.
         */
        override val channels: EnumSet<AudioChannel>
            get() = AudioChannelMapper.map(track.bitrate)
        override val channelType: AudioChannelType
            get() = TrackMapper.getChannelType(track.sampleRate, track, capabilities)
        override val isSpatial: Boolean
            get() = TrackMapper.isSpatialAudio(track)
        override val language: String
            get() = track.language
    }
}
