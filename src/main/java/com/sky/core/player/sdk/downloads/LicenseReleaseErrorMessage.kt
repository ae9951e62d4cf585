package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.downloads.DownloadItem

/**
 * Log message for license release error when DrmType is unknown.
 *
 * @property item The download item
 */
class LicenseReleaseErrorMessage(
    private val item: DownloadItem
) : () -> String {

    /**
     * Only the contentId is included, not the whole item, keeping this message short compared with
     * the item-based messages.
     */
    override fun invoke(): String = "Can't release license for ${item.contentId}: unable to determine DrmType"

    /**
     * Get the log message.
     *
     * @return The log message.
     */
    fun getLogMessage(): String = invoke()
}
