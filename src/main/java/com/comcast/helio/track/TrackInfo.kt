package com.comcast.helio.track

/**
 * Implemented by the audio, text and video track infos, whose equality includes trackData.
 */
interface TrackInfo {
    /**
     * The [TrackData] identifying this track.
     */
    val trackData: TrackData
}
