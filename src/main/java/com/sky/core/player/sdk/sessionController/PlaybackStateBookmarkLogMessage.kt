package com.sky.core.player.sdk.sessionController

/**
 * Shared lazy log message, allocated once as an object.
 */
internal object PlaybackStateBookmarkLogMessage : () -> String {
    override fun invoke() = "Setting playbackStateChange bookmark"
}
