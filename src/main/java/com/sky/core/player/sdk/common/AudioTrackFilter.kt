package com.sky.core.player.sdk.common

import java.util.EnumSet

/**
 * Chooses, from the audio tracks a stream offers, those the player should present; engines adapt
 * their own track types to [FilterableAudioTrack] to use it.
 */
interface AudioTrackFilter {

    fun filterTracks(tracks: List<FilterableAudioTrack>): List<FilterableAudioTrack>

    /** What a filter may judge an audio track by. */
    interface FilterableAudioTrack {
        val audioChannelType: AudioChannelType
        val codec: String?
        val language: String?
        val mediaCharacteristics: EnumSet<MediaCharacteristic>
        val isSpatialAudio: Boolean
    }
}
