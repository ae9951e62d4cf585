/*
 * Builds a bitrate cap change log message that is formatted only when the logger invokes it.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.VideoQualityCap

/** Lambda for logging bitrate cap changes. */
class BitrateCapLogMessage(private val bitrateCap: VideoQualityCap) : () -> String {
    override fun invoke(): String {
        return "Logging bitrate cap change: $bitrateCap"
    }
}
