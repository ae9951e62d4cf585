/*
 * Holds cache settings and copies them into a LoadOptions through build(), which is internal, so
 * only this module turns the settings into load options.
 */
package app.imageloader

import app.image.DiskCacheStrategy
import app.image.LoadOptions
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class CacheOptions {
    private var cacheInMemory: Boolean = false
    private var cacheOnDisk: Boolean = false
    var cacheStrategy: DiskCacheStrategy = DiskCacheStrategy.CacheImageByLibraryChoice

    internal fun build() = LoadOptions(
        cacheInMemory = cacheInMemory,
        cacheOnDisk = cacheOnDisk,
        cacheStrategy = cacheStrategy,
    )
}
