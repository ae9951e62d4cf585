package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.downloads.DownloadItem

/**
 * Log message for discarding local data due to 4xx error.
 *
 * @property item The download item
 */
class DiscardLocalDataMessage(
    private val item: DownloadItem
) : () -> String {

    /**
     * Prints the full item through its toString; the 4xx wording is fixed text, not derived from
     * any code here.
     */
    override fun invoke(): String {
        return "Discarding local data because it is 4xx http error code. Asset: $item"
    }

    /**
     * Get the log message.
     *
     * @return The log message.
     */
    fun getLogMessage() = invoke()
}
