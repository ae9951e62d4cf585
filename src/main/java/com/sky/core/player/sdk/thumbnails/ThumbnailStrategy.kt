/*
 * A strategy is picked for subscription data through accepts. It then fetches a sheet by url and
 * turns it, with the tile position, into SDK thumbnail data. SheetCacheStrategy wraps a strategy
 * to add caching.
 */
package com.sky.core.player.sdk.thumbnails

import android.graphics.Bitmap
import com.comcast.helio.subscription.ThumbnailData

interface ThumbnailStrategy {
  fun accepts(data: ThumbnailData): Boolean
  suspend fun retrieveThumbnailSheet(url: String): Bitmap?
  fun toThumbnailData(
    bitmap: Bitmap?,
    thumbnailDataWrapper: ThumbnailDataWrapper,
    fetchTimeMs: Long,
  ): com.sky.core.player.sdk.data.ThumbnailData?
  fun isReady(): Boolean
  fun close()
}
