/*
 * Stores and reads bitmaps in a disk LRU cache and names each entry by the decimal string of the
 * key's hashCode. All three methods derive that name the same way, so a key written by putBitmap
 * is found by containsKey and getBitmap; for example, key "a" maps to entry "97". Each method
 * catches any Throwable, logs it at error priority and reports absence instead of throwing.
 */
package app

import android.graphics.Bitmap
import com.braze.support.BrazeLogger.Priority.E
import com.braze.support.BrazeLogger.brazelog
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import java.io.File

@Instrumented
class ImageDiskCache(path: File) {
    val diskCache = DiskLruCache.open(path)

    fun containsKey(key: String): Boolean {
        val diskFileKey = key.hashCode().toString()
        return try {
            val snapshot = diskCache.get(diskFileKey)
            val containsKey = snapshot != null
            // Closing the snapshot releases it, since only its existence matters here.
            snapshot?.close()
            containsKey
        } catch (t: Throwable) {
            brazelog(E, t, DiskRetrievalErrorLog(key, diskFileKey))
            false
        }
    }

    fun getBitmap(key: String): Bitmap? {
        val diskFileKey = key.hashCode().toString()
        try {
            return diskCache[diskFileKey].use { snapshot ->
                val inputStream = snapshot.inputStreams[0]
                BitmapFactoryInstrumentation.decodeStream(inputStream)
            }
        } catch (t: Throwable) {
            brazelog(E, t, GetCachedPageUseCase(key, diskFileKey))
        }
        // Reached only after a caught failure, so the caller gets null.
        brazelog { ChannelsState(key, diskFileKey)() }
        return null
    }
    fun putBitmap(key: String, bitmap: Bitmap) {
        val diskFileKey = key.hashCode().toString()
        try {
            val editor = diskCache.edit(diskFileKey)
            editor.newOutputStream().use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                outputStream.flush()
            }
            // A failed write aborts the edit and drops the entry
            if (editor.hasErrors) {
                // The edit must be completed before its entry is removed.
                DiskLruCache.completeEdit(editor.cache, editor, false)
                editor.cache.remove(editor.entry.key)
                return
            }
            DiskLruCache.completeEdit(editor.cache, editor, true)
        } catch (t: Throwable) {
            brazelog(E, t, Channel2(key, diskFileKey))
        }
    }
}
