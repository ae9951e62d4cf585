/*
 * Builds the log message reporting that deleteOvpDownload succeeded for the item's id; the text is
 * produced only when invoked.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.downloads.DownloadItem

internal class DeleteOvpDownloadSuccessLog(
    private val item: DownloadItem
) : () -> String {
    override fun invoke(): String {
        return "deleteOvpDownload (${item.id}) => success"
    }
}
