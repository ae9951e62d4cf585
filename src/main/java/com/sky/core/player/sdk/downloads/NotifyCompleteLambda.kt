package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.exception.DownloadError

/**
 * Forwards a finished download item straight to the completable's success path, so a callback that
 * takes an item can complete the caller's request.
 */
internal class NotifyCompleteLambda(private val completable: Completable<DownloadItem, DownloadError>) :
    (DownloadItem) -> Unit {
    override fun invoke(item: DownloadItem) = completable.onComplete(item)
}
