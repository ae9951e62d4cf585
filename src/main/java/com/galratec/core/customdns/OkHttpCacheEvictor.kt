/*
 * Implements DohCacheEvictor by removing every entry from the given OkHttp Cache; an IOException
 * from evictAll reaches the caller.
 */
package com.galratec.core.customdns

import java.io.IOException
import okhttp3.Cache

class OkHttpCacheEvictor(
    private val cache: Cache
) : DohCacheEvictor {
    @Throws(IOException::class)
    override fun evict() {
        cache.evictAll()
    }
}
