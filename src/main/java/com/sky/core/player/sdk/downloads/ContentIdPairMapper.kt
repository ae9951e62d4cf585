/*
 * Pairs a download item with its contentId, using the id as key.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.downloads.DownloadItem

internal object ContentIdPairMapper {
    internal fun toContentPair(item: DownloadItem): Pair<String, DownloadItem> = item.contentId to item
}
