/*
 * Exposes the current playback position, optional duration and seekable range, plus the track
 * provider.
 */
package com.comcast.helio.api

import com.comcast.helio.player.model.SeekableTimeRange
import com.comcast.helio.track.TrackProvider

internal interface PlayerDataProvider {
    val playbackPosition: TimeMS
    val durationMs: TimeMS?
    val seekableTimeRange: SeekableTimeRange?

    val trackProvider: TrackProvider
}
