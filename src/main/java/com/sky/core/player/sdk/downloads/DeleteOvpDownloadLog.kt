/*
 * Builds the log message for starting deleteOvpDownload, tagged with the item's id; the text is
 * produced only when invoked.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.downloads.DownloadItem

internal class DeleteOvpDownloadLog(
    private val item: DownloadItem
) : () -> String {
    override fun invoke(): String {
        return "performing deleteOvpDownload (${item.id})"
    }
}
