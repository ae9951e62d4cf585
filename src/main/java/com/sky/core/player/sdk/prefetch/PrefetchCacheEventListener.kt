/*
 * Logs cache events from ExoPlayer's CacheDataSource at debug level and keeps a running total of
 * bytes read from the cache.
 */
package com.sky.core.player.sdk.prefetch

import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.sky.core.player.sdk.cvLogger.CvLog

class PrefetchCacheEventListener : CacheDataSource.EventListener {
    private val tag = PrefetchCacheEventListener::class.java.simpleName
    /**
     * Nothing resets this, so the total covers every read this listener has seen.
     */
    private var totalBytesRead = 0L
    override fun onCacheIgnored(reason: Int) {
        CvLog.d(tag = tag, message = { "onCacheIgnored. reason:$reason" })
    }

    override fun onCachedBytesRead(cacheSizeBytes: Long, cachedBytesRead: Long) {
        // Reads of 100 and then 250 bytes log a total of 350.
        totalBytesRead += cachedBytesRead
        CvLog.d(
            tag = tag,
            message = { "onCachedBytesRead. cacheSizeBytes:$cacheSizeBytes, cachedBytesRead: $cachedBytesRead total: $totalBytesRead" }
        )
    }
}
