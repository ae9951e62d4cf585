/*
 * Supplies the given playback speed, no live configuration, and low latency disabled.
 */
package com.comcast.helio.api.player

import androidx.media3.common.MediaItem

class DefaultPlayerSettingsResolver(override val playbackSpeed: Float): PlayerSettingsResolver {
    override val liveConfiguration: MediaItem.LiveConfiguration? = null

    override val isLowLatencyEnabled = false
}
