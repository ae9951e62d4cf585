package com.comcast.helio.track

/**
 * A video track the engine lists: its id, bitrate (bits per second) and frame size.
 */
interface VideoTrack {
    val id: String
    val bitrate: Int
    val width: Int
    val height: Int
}
