/*
 * Supplies, on each call, a log message giving the item's content id and the OVP download state it
 * is being moved to.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.downloads.OvpDownloadState

internal class UpdateOvpStateLogLambda(
    private val item: DownloadItem,
    private val state: OvpDownloadState
) : () -> String? {
    override fun invoke(): String? {
        return "updateOvpDownloadState (${item.contentId}) to $state"
    }
}
