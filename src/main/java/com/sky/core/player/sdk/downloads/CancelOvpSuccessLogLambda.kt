/*
 * Supplies, on each call, a log message reporting that cancelling the item's OVP download
 * succeeded.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.downloads.DownloadItem

internal class CancelOvpSuccessLogLambda(private val item: DownloadItem) : () -> String? {
    override fun invoke(): String? = "cancelOvpDownload (${item.id}) => success"
}
