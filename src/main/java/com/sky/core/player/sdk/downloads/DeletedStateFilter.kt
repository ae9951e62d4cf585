/*
 * Tests whether a download item's state is DownloadStatus.Deleted, for use as a predicate.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.downloads.DownloadItem
import download.DownloadStatus

internal object DeletedStateFilter {
    internal fun isDeleted(item: DownloadItem): Boolean = item.state == DownloadStatus.Deleted
}
