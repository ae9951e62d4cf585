/*
 * Builds a ThumbnailCache that holds the given loader and shared-access logic around a
 * string-keyed LruCache of bitmaps. The cache's capacity is measured in bytes rather than in
 * entries, and it logs its size and every removal.
 */
package com.sky.core.player.sdk.thumbnails

import android.graphics.Bitmap
import android.util.LruCache

import logging.LogTag
import logging.Logger2

internal object ThumbnailCacheFactory {
    fun createCache(strategy: ThumbnailLoader, inMemoryCacheSize: Int, sharedAccessLogic: SharedAccessLogic<String, Bitmap>): ThumbnailCache {
        return ThumbnailCache(
            strategy = strategy,
            bitmapCache = object : LruCache<String, Bitmap>(inMemoryCacheSize) {
                private val tag = LogTag.of(this, "ThumbnailLruCache")

                init {
                    Logger2.v(tag) { "inMemoryCacheSize = $inMemoryCacheSize" }
                }

                // Weighing each entry by its allocated bytes makes inMemoryCacheSize a byte
                // budget. For example, with a limit of 10,000,000 bytes, two bitmaps of 4,000,000
                // bytes fit, and adding a third evicts the least recently used one.
                override fun sizeOf(key: String, value: Bitmap): Int {
                    return value.allocationByteCount
                }

                override fun entryRemoved(evicted: Boolean, key: String?, oldValue: Bitmap?, newValue: Bitmap?) {
                    Logger2.v(tag) { "Entry removed $key, memory: ${oldValue?.allocationByteCount}, evicted=$evicted" }
                }
            },
            sharedAccessLogic = sharedAccessLogic,
        )
    }
}
