/*
 * Deletes every tracked download and waits until each deletion has completed. When clearPending is
 * set, it also clears pending downloads, both offline tables and the three in-memory caches, then
 * runs the callback.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.ForwardCompletable
import com.sky.core.player.sdk.concurrent.CountDownLatch
import com.sky.core.player.sdk.cvLogger.CvLog

internal suspend fun DownloadManagerImpl.runDelete(clearPending: Boolean, callback: () -> Unit) {
    var downloadLatch: CountDownLatch? = null
    val allDownloads = tracker.getAllDownloads()
    if (allDownloads.isNotEmpty()) {
        // With no downloads the latch stays null, so the await below is skipped and the method
        // continues at once.
        downloadLatch = CountDownLatch.invoke(allDownloads.size)
    }
    allDownloads.map { mapDownloadItem(it) }.forEach { downloadItem ->
        deleteDownload(downloadItem, ForwardCompletable { downloadLatch?.countDown() })
    }
    downloadLatch?.await()

    if (clearPending) {
        CvLog.w(tag, null, DeleteLogMessage)
        deletePendingDownloads {
            threadScope.runInBackground {
                databases.offlineDb.offlineInfoDao().clear()
                databases.offlineDb.offlineStateDao().clear()
            }
            offlineBookmarks.clear()
            offlineLicenses.clear()
            offlineStates.clear()
            threadScope.runInForeground(callback)
        }
    } else {
        // Only the clearing path moves the callback to the foreground; here it runs on the current
        // thread.
        callback()
    }
}
