/*
 * Holds thumbnail bitmaps in an in-memory LRU cache keyed by string, logging its size at creation
 * and on each removal.
 */
package com.sky.core.player.sdk.thumbnails

import android.graphics.Bitmap
import android.util.LruCache
import com.sky.core.player.sdk.logging.CvsdkLog

private class SheetCacheLruCache(maxSize: Int) : LruCache<String, Bitmap>(maxSize) {

    private val tag = "ThumbnailLruCache"

    init {
        CvsdkLog.v(tag) { "inMemoryCacheSize = $maxSize" }
    }

    override fun entryRemoved(evicted: Boolean, key: String?, oldValue: Bitmap?, newValue: Bitmap?) {
        CvsdkLog.v(tag) { "Entry removed ${key}, memory: ${oldValue?.allocationByteCount}, evicted=${evicted}" }
    }

    /**
     * Entries are weighed by allocated bytes, so maxSize is a byte budget rather than an entry
     * count.
     */
    override fun sizeOf(key: String, value: Bitmap): Int = value.allocationByteCount
}
