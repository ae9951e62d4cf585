package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.db.OfflineInfo

/**
 * Deletes offline info from the database.
 *
 * @property impl The [DownloadManagerImpl]
 * @property item The [DownloadItem]
 */
class DeleteOfflineInfoAction(
    private val impl: DownloadManagerImpl,
    private val item: DownloadItem
) : () -> Unit {

    /**
     * A fresh OfflineInfo is built with 0 as its second argument, so the delete relies on matching
     * by the key, not on the stored value.
     */
    override fun invoke() {
        impl.databases.offlineDb.offlineInfoDao().delete(
            OfflineInfo(item.contentId, 0, metaData = item.metaData)
        )
    }

    /**
     * Deletes the offline info.
     */
    fun deleteOfflineInfo() = invoke()
}
