/*
 * Sealed set of update messages: one variant carries a full DownloadItem, the other three carry
 * only a content id, so a when over them can be exhaustive.
 */
package com.sky.core.player.sdk.downloads.internal.state

import com.sky.core.player.sdk.common.downloads.DownloadItem

internal sealed interface DownloadUpdate {
    data class UpdateIfExists(val downloadItem: DownloadItem): DownloadUpdate
    data class UpdateIfExistsOrDelete(val contentId: ContentId): DownloadUpdate
    data class MaybeAddOrUpdate(val contentId: ContentId): DownloadUpdate
    data class Delete(val contentId: ContentId): DownloadUpdate
}
