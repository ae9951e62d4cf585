package com.comcast.helio.api.player

import androidx.media3.common.MediaItem

/**
 * The playback settings a player is set up with: its speed, the live configuration it imposes
 * (null for none) and whether low-latency playback is on.
 */
interface PlayerSettingsResolver {
    val playbackSpeed: Float
    val liveConfiguration: MediaItem.LiveConfiguration?
    val isLowLatencyEnabled: Boolean
}
