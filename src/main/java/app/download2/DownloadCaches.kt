package app.download2

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.offline.DownloadService
import com.comcast.helio.offline.DownloadTracker
import java.io.File

/**
 * Download cache helpers of the player SDK. A download folder can hold only one open [SimpleCache],
 * so every caller asking for the same folder shares the first cache opened over it; the evictor of
 * a later call is then unused.
 */
@OptIn(UnstableApi::class)
object DownloadCaches {
    private val caches = HashMap<String, SimpleCache>()

    /** The cache over [dir], opened on first use with [evictor] and the app's database. */
    @JvmStatic
    fun cacheFor(context: Context, dir: File, evictor: CacheEvictor): SimpleCache = synchronized(caches) {
        caches.getOrPut(dir.absolutePath) {
            SimpleCache(dir, evictor, StandaloneDatabaseProvider(context.applicationContext))
        }
    }

    private val trackers = HashMap<String, DownloadTracker>()

    /**
     * The download tracker over [dir], made on first call: its own cache there (any cache
     * [readOnlyCacheFactory] opened over [dir] before is released first, a folder takes one cache)
     * filled through [httpFactory]. Later calls for [dir] get the same tracker (their other arguments
     * unused), and [readOnlyCacheFactory] for [dir] reads the tracker's cache, so the download service
     * and the SDK share one download manager.
     */
    @JvmStatic
    fun trackerFor(context: Context, serviceClass: Class<out DownloadService>, dir: File, evictor: CacheEvictor, httpFactory: DataSource.Factory): DownloadTracker =
        synchronized(caches) {
            trackers.getOrPut(dir.absolutePath) {
                caches.remove(dir.absolutePath)?.release()
                DownloadTracker(context.applicationContext, serviceClass, dir, evictor, httpFactory)
                    .also { caches[dir.absolutePath] = it.cache }
            }
        }

    /**
     * A data source factory reading the downloads cache in [dir]; what the cache lacks is read
     * from [upstream]. Writing to the cache is left off, so playback never adds to the downloads.
     */
    @JvmStatic
    fun readOnlyCacheFactory(context: Context, dir: File, evictor: CacheEvictor, upstream: DataSource.Factory): CacheDataSource.Factory =
        CacheDataSource.Factory()
            .setCache(cacheFor(context, dir, evictor))
            .setUpstreamDataSourceFactory(upstream)
            .setCacheWriteDataSinkFactory(null)
}
