package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.downloads.DownloadItem

/**
 * Log message for keeping local data for retry.
 *
 * @property item The download item
 */
class KeepLocalDataMessage(private val item: DownloadItem) : () -> String {
    /**
     * The whole item is interpolated, so its toString determines what the log shows.
     */
    override fun invoke(): String = "Keep local data. Retry later. Asset: $item"

    /**
     * Get the log message.
     *
     * @return The log message.
     */
    fun getLogMessage(): String = invoke()
}
