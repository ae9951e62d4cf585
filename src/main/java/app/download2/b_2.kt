package app.download2

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File

/**
 * Download cache helpers of the player SDK (the DI download module reaches them under this short
 * name). A download folder can hold only one open [SimpleCache], so every caller asking for the
 * same folder shares the first cache opened over it; the evictor of a later call is then unused.
 */
@OptIn(UnstableApi::class)
object b_2 {
    private val caches = HashMap<String, SimpleCache>()

    /** The cache over [dir], opened on first use with [evictor] and the app's database. */
    @JvmStatic
    fun cacheFor(context: Context, dir: File, evictor: CacheEvictor): SimpleCache = synchronized(caches) {
        caches.getOrPut(dir.absolutePath) {
            SimpleCache(dir, evictor, StandaloneDatabaseProvider(context.applicationContext))
        }
    }

    /**
     * A data source factory reading the downloads cache in [dir]; what the cache lacks is read
     * from [upstream]. Writing to the cache is left off, so playback never adds to the downloads.
     */
    @JvmStatic
    fun h(context: Context, dir: File, evictor: CacheEvictor, upstream: DataSource.Factory): CacheDataSource.Factory =
        CacheDataSource.Factory()
            .setCache(cacheFor(context, dir, evictor))
            .setUpstreamDataSourceFactory(upstream)
            .setCacheWriteDataSinkFactory(null)
}
