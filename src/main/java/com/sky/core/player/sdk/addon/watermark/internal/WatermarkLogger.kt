/*
 * Logger2 implementation that writes messages and optional errors at debug level under a
 * WatermarkAddon tag, but only when enabled.
 */
package com.sky.core.player.sdk.addon.watermark.internal

import logging.LogTag
import logging.log
import app.player3.LogLevel

class WatermarkLogger(
    private val enabled: Boolean
) : Logger2 {

    private val tag = LogTag.of(this, "WatermarkAddon")

    override fun log(message: String, error: Throwable?) {
        if (enabled) tag.log(LogLevel.DEBUG, error) { message }
    }
}
