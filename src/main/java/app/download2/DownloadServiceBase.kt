/*
 * Provides a base download service whose download cache, database provider, download manager and
 * tracker live as process-wide singletons in the companion object, each built on first request and
 * reused after. The database provider is needed before the cache, and the cache before the
 * manager, so the obtain helpers call one another in that order. On creation the service builds
 * its notification helper and hands the shared manager to a subclass hook. Each foreground
 * notification update first forwards every download to the shared tracker, then asks the subclass
 * for the notification.
 */
package app.download2

import android.app.Notification
import android.content.Context
import androidx.media3.exoplayer.scheduler.PlatformScheduler
import androidx.media3.exoplayer.x3_2
import com.comcast.helio.offline.DownloadTracker
import com.newrelic.agent.android.instrumentation.Instrumented
import java.io.File
import java.util.concurrent.Executors
import v4.o_2
import v4.q_2
import v4.t_2
import w4.e_2

abstract class DownloadServiceBase : t_2(
    1,
    1000L,
    "download_channel",x3_2.d, 0) {

    open fun getDownloadDirectory(): File {
        // Falls back to internal app storage when getExternalFilesDir returns null, as it does
        // when external storage is unavailable.
        return File(getExternalFilesDir(null) ?: filesDir, "downloads")
    }

    open fun createCacheEvictor(): f4.d_2 {
        return f4.q_2()
    }

    /**
     * Only set in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var notificationHelper: q_2
        private set

    override fun onCreate() {
        super.onCreate()
        // Uses the same channel id passed to the superclass constructor.
        notificationHelper = q_2(this, "download_channel")
        // The hook receives the shared manager, the same instance t() returns on every later call.
        onDownloadManagerCreated(t())
    }

    open fun onDownloadManagerCreated(downloadManager: o_2) {
        // noop by default
    }

    abstract fun createDataSourceFactory(): e4.s_2.b_2

    /**
     * Final so the singleton path cannot be bypassed; after the first call the directory, evictor
     * and factory built here are ignored by the obtain helpers.
     */
    final override fun t(): o_2 {
        val downloadCache = obtainDownloadCache(this, getDownloadDirectory(), createCacheEvictor())
        return obtainDownloadManager(this, downloadCache, createDataSourceFactory())
    }

    override fun u(downloads: MutableList<v4.c_2>, notMetRequirements: Int): Notification {
        // Builds the tracker on the first notification update if nothing else has; later calls
        // reuse it.
        val downloadTracker = getDownloadTracker(this, DownloadServiceBase::class.java, getDownloadDirectory(), createCacheEvictor(), createDataSourceFactory())
        for (download in downloads) {
            downloadTracker.onDownloadChanged(download)
        }
        return createNotification(downloads)
    }

    final override fun x(): e_2 {
        // The second argument is the platform job id.
        return PlatformScheduler(this, 10000)
    }

    abstract fun createNotification(downloads: MutableList<v4.c_2>): Notification

    @Instrumented
    companion object DownloadComponents {

        /**
         * Publicly settable; a non-null value here is returned by obtainDownloadCache instead of
         * building a new cache.
         */
        var downloadCache: f4.a_2? = null
        private var downloadTracker: DownloadTracker? = null
        private var downloadManager: o_2? = null
        private var databaseProvider: d4.b_2? = null

        /**
         * First call wins: later cacheDir and cacheEvictor arguments are ignored once a cache
         * exists.
         */
        private fun obtainDownloadCache(context: Context, cacheDir: File, cacheEvictor: f4.d_2): f4.a_2 {
            if (downloadCache == null) {
                downloadCache = f4.s_2(cacheDir, cacheEvictor, obtainDatabaseProvider(context))
            }
            return downloadCache!!
        }

        private fun obtainDatabaseProvider(context: Context): d4.b_2 {
            if (databaseProvider == null) {
                databaseProvider = d4.c_2(context.applicationContext)
            }
            return databaseProvider!!
        }

        fun getDownloadTracker(
            context: Context,
            serviceClass: Class<out DownloadServiceBase>,
            cacheDirectory: File,
            cacheEvictor: f4.d_2,
            dataSourceFactory: e4.s_2.b_2,
        ): DownloadTracker {
            if (downloadTracker == null) {
                downloadTracker = DownloadTracker(
                    context.applicationContext,
                    serviceClass,
                    dataSourceFactory,
                    obtainDownloadManager(
                        context,
                        obtainDownloadCache(context.applicationContext, cacheDirectory, cacheEvictor), dataSourceFactory
                    )
                )
            }
            return downloadTracker!!
        }

        /**
         * The manager downloads through a cache-backed factory on a fixed pool of five threads and
         * shares the database provider with the cache.
         */
        private fun obtainDownloadManager(context: Context, downloadCache: f4.a_2, dataSourceFactory: e4.g_2.a_2): o_2 {
            if (downloadManager == null) {
                val cacheDataSourceFactory = f4.c_2.c_3().i(downloadCache).n(dataSourceFactory)
                downloadManager = o_2(
                    context.applicationContext,
                    v4.a_2(obtainDatabaseProvider(context.applicationContext)),
                    v4.b_2(cacheDataSourceFactory, Executors.newFixedThreadPool(5))
                )
            }
            return downloadManager!!
        }

        /**
         * Returns a new factory on each call, but all of them write to the one shared cache.
         */
        fun createCacheDataSourceFactory(context: Context, cacheDirectory: File, cacheEvictor: f4.d_2, dataSourceFactory: e4.g_2.a_2): f4.c_2.c_3 {
            return f4.c_2.c_3()
                .i(obtainDownloadCache(context.applicationContext, cacheDirectory, cacheEvictor))
                .n(dataSourceFactory)
                .j(e4.r_2.a_2())
                .k(null)
                .m(2)
                .l(null)
        }
    }

}
