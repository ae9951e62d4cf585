package com.sky.core.player.sdk.addon.watermark.internal

/**
 * The watermark addon's own logger: one message, with the error that caused it when there is one.
 */
interface Logger2 {
    fun log(message: String, error: Throwable? = null)
}
