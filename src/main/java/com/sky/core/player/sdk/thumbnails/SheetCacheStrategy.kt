/*
 * Puts an LRU bitmap cache in front of another strategy and delegates all other calls to it.
 */
package com.sky.core.player.sdk.thumbnails

import android.graphics.Bitmap
import android.util.LruCache

internal class SheetCacheStrategy(
  private val delegate: ThumbnailStrategy,
  private val bitmapCache: LruCache<String, Bitmap>,
  private val accessLogic: SharedAccessLogic<String, Bitmap?>
) : ThumbnailStrategy by delegate {
  override suspend fun retrieveThumbnailSheet(url: String): Bitmap? =
    bitmapCache[url] ?: accessLogic.request(url) {
      // The cache is checked again inside the request. A null sheet is never cached, so it is
      // fetched again next time.
      bitmapCache[url] ?: delegate.retrieveThumbnailSheet(url)?.also {
        bitmapCache.put(url, it)
      }
    }
}
