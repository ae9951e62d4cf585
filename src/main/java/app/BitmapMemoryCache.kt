/*
 * Keeps bitmaps in memory in an LRU cache keyed by string.
 */
package app

import android.graphics.Bitmap
import android.util.LruCache
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class BitmapMemoryCache(
    maxSize: Int
) : LruCache<String, Bitmap>(maxSize) {
    /**
     * Counting bytes makes maxSize a byte budget.
     */
    public override fun sizeOf(key: String, image: Bitmap): Int {
        return image.byteCount
    }
}
