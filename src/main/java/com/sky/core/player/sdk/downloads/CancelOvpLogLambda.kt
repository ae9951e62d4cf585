/*
 * Supplies, on each call, a log message with the item's id for the step that cancels its OVP
 * download.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.downloads.DownloadItem

internal class CancelOvpLogLambda(private val item: DownloadItem) : () -> String? {
    override fun invoke(): String? = "performing cancelOvpDownload (${item.id})"
}
