package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.downloads.DownloadItem

/**
 * Log message for removing download state.
 *
 * @property item The download item
 */
class RemoveDownloadStateMessage(private val item: DownloadItem) : () -> String {
    /**
     * Only the contentId is logged, in parentheses after the operation name.
     */
    override fun invoke(): String = "removeDownloadState (${item.contentId})"

    /**
     * Get the log message.
     *
     * @return The log message.
     */
    fun getLogMessage(): String = invoke()
}
