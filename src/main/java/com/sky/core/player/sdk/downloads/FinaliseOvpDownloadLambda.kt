/*
 * Finalises the item's OVP download when a stream URL arrives. The URL itself is not used, and
 * both the result and any OVP error from finalising are discarded.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.downloads.DownloadItem

internal class FinaliseOvpDownloadLambda(
    private val manager: DownloadManagerImpl,
    private val item: DownloadItem
) : (String) -> Unit {
    override fun invoke(streamUrl: String) =
        manager.finaliseOvpDownload(
            item,
            Completable(NoOpStringLambda, IgnoreOvpErrorLambda)
        )
}
