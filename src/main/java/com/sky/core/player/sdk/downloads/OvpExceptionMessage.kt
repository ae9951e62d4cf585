package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.downloads.DownloadItem

/**
 * Log message for OvpException.
 *
 * @property item The download item
 */
class OvpExceptionMessage(private val item: DownloadItem) : () -> String {
    /**
     * Interpolates the whole item, so the output depends on the item's toString.
     */
    override fun invoke(): String = "OvpException detected. Asset: $item"

    /**
     * Get the log message.
     *
     * @return The log message.
     */
    fun getLogMessage(): String = invoke()
}
