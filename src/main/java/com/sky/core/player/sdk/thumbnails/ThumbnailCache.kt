/*
 * Serves sprite sheet bitmaps from an LRU cache keyed by sheet URL, and on a miss loads through
 * sharedAccessLogic.request with that URL as key. Processing, cache checks, readiness and closing
 * go straight to the wrapped loader.
 */
package com.sky.core.player.sdk.thumbnails

import android.graphics.Bitmap
import android.util.LruCache
import app.player3.ThumbnailData as ThumbnailBitmap
import com.comcast.helio.subscription.ThumbnailData

internal class ThumbnailCache(
    private val strategy: ThumbnailLoader,
    private val bitmapCache: LruCache<String, Bitmap>,
    private val sharedAccessLogic: SharedAccessLogic<String, Bitmap>
    ) : ThumbnailLoader {

    override suspend fun loadSheet(segmentSheetUrl: String): Bitmap? =
        bitmapCache[segmentSheetUrl]
            ?: sharedAccessLogic.request(segmentSheetUrl) {
                // The cache is checked again inside the request block, since another request may
                // have stored the bitmap after the first lookup.
                val cached = bitmapCache[segmentSheetUrl]
                // Only a non-null bitmap is stored, so a failed load is retried next time.
                cached ?: strategy.loadSheet(segmentSheetUrl)?.also { bitmap ->
                    bitmapCache.put(segmentSheetUrl, bitmap)
                }
            }

    override fun process(bitmap: Bitmap, wrapper: ThumbnailRequest): ThumbnailBitmap? =
        strategy.process(bitmap, wrapper)

    override fun isCached(thumbnailData: ThumbnailData): Boolean = strategy.isCached(thumbnailData)

    override fun isReady(): Boolean = strategy.isReady()

    /**
     * Only the wrapped loader is closed; bitmapCache keeps its entries.
     */
    override fun close() {
        strategy.close()
    }
}
