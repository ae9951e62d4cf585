/*
 * Read-only view of the video, audio and text tracks, separating selected tracks from the
 * available ones.
 */
package com.comcast.helio.track

interface TrackProvider {
    val videoTrack: VideoTrack?

    val videoTracks: List<VideoTrack>

    val selectedAudioTrack: AudioTrack?

    val defaultAudioTrack: AudioTrack?

    val audioTracks: List<AudioTrack>

    val selectedTextTrack: TextTrack?

    val textTracks: List<TextTrack>
}
