/*
 * Lets a generic AudioTrackFilter choose among Helio audio tracks. Each HelioAudioTrack is wrapped
 * in a FilterableAudioTrack view, the filter runs on those wrappers, and the wrappers it returns
 * are unwrapped back to Helio tracks. The wrapper reads every property from the underlying track
 * on each access and caches nothing. Channel type is derived from the track together with the
 * device capabilities.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import com.sky.core.player.sdk.common.AudioChannelType
import com.sky.core.player.sdk.common.AudioTrackFilter
import com.sky.core.player.sdk.common.MediaCharacteristic
import com.sky.core.player.sdk.common.toMediaCharacteristics
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineTrackUtils.getAudioChannelType
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineTrackUtils.isSpatialAudio
import com.sky.core.player.sdk.util.Capabilities

import java.util.EnumSet

import trackfilter.AudioTrackListFilter
import tracks.HelioAudioTrack

/**
 * Adapts an AudioTrackFilter so that it can filter Helio audio tracks.
 */
internal class HelioAudioTrackFilterAdapter(
    private val audioTrackFilter: AudioTrackFilter,
    private val capabilities: Capabilities,
) : AudioTrackListFilter {
    /**
     * Carries the capabilities because the channel type depends on them as well as on the track's
     * channel layout.
     */
    internal class HelioAudioTrackWrapper(
        val helioAudioTrack: HelioAudioTrack,
        val capabilities: Capabilities,
    ) : AudioTrackFilter.FilterableAudioTrack {
        override val audioChannelType: AudioChannelType
            get() = helioAudioTrack.channelLayout.getAudioChannelType(helioAudioTrack, capabilities)

        override val codec: String
            get() = helioAudioTrack.codec
        override val language: String?
            get() = helioAudioTrack.language
        override val mediaCharacteristics: EnumSet<MediaCharacteristic>
            get() = helioAudioTrack.characteristics.toMediaCharacteristics()
        override val isSpatialAudio: Boolean
            get() = helioAudioTrack.isSpatialAudio()
    }

    override fun filterTracks(audioTracks: List<HelioAudioTrack>): List<HelioAudioTrack> {
        val tempTracks = audioTracks.map { HelioAudioTrackWrapper(it, capabilities) }
        // Only wrappers made above can be unwrapped, so mapNotNull drops any other
        // FilterableAudioTrack the filter returns. Results keep the order the filter gives them.
        return audioTrackFilter.filterTracks(tempTracks).mapNotNull { helioAudioTrackWrapper ->
            if (helioAudioTrackWrapper is HelioAudioTrackWrapper) {
                helioAudioTrackWrapper.helioAudioTrack
            } else {
                null
            }
        }
    }
}
