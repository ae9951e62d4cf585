/*
 * Declares a filter that picks which audio tracks to keep.
 */
package media.audio

import app.track.AudioTrack2

interface AudioTrackFilter2 {
    fun filterAudioTracks(audioTracks: List<AudioTrack2>): List<AudioTrack2>
}
