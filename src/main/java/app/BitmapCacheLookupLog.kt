/*
 * Log text, built only when invoked, reporting a memory-cache bitmap hit for a key, followed by a
 * second line with the loader's memory cache.
 */
package app

import com.braze.images.DefaultBrazeImageLoader
import kotlin.jvm.functions.Function0

class BitmapCacheLookupLog(
    private val cacheKey: String,
    private val imageLoader: DefaultBrazeImageLoader,
) : Function0<String> {
    override fun invoke() = "Got bitmap from mem cache for key $cacheKey\nMemory cache stats: ${imageLoader.memoryCache}"
}
