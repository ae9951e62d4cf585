/*
 * Abstracts clearing the DoH cache; evict may throw IOException, which callers must handle.
 */
package com.galratec.core.customdns

import java.io.IOException

interface DohCacheEvictor {
    @Throws(IOException::class)
    fun evict()
}
