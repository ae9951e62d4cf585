package com.sky.core.player.sdk.common

/**
 * Metadata for a video track
 *
 * @property id Track ID
 * @property bitrate Bitrate
 * @property width Video width
 * @property height Video height
 */
data class VideoTrackMetaData(
    val id: String,
    val bitrate: Int,
    val width: Int,
    val height: Int
)
