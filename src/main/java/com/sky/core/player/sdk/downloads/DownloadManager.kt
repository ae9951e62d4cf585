/*
 * Declares the download contract: callers observe all items as a map keyed by string through a
 * shared flow, start downloads and delete through suspending calls that report failure via Result,
 * and control existing downloads by content id.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.downloads.DownloadOptions
import kotlinx.coroutines.flow.SharedFlow

public interface DownloadManager {
    public val downloadItems: SharedFlow<Map<String, DownloadItem>>
    public suspend fun startDownload(downloadOptions: DownloadOptions): Result<DownloadItem>
    public fun pause(contentId: String)
    public fun resume(contentId: String)
    public fun cancel(contentId: String)
    public suspend fun delete(contentId: String): Result<Unit>
    public suspend fun deleteAll(forceRemove: Boolean): Result<Unit>
}
