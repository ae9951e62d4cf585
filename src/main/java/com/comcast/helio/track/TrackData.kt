package com.comcast.helio.track

import androidx.media3.common.TrackGroup

/**
 * Identifies a track by its [TrackGroup] and its index in that group.
 *
 * @property group The [TrackGroup] which the track is part of.
 * @property trackIndex The index of the track in [group].
 */
data class TrackData(
    val group: TrackGroup,
    val trackIndex: Int
)
