package com.comcast.helio.offline

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.cache.CacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.StreamKey
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import app.drm.DrmSessionConfig
import drmsession.getUuid
import java.io.File
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors

/**
 * Owns the offline download machinery: a cache in [downloadsDir] with its own database, and the
 * Media3 [DownloadManager] that fills it through [httpDataSourceFactory]. Listeners in [callbacks]
 * hear of every state change and, while downloads run, of their progress about once a second.
 * Downloads are started, stopped and removed through [serviceClass].
 */
class DownloadTracker(
    val context: Context,
    val serviceClass: Class<out DownloadService>,
    downloadsDir: File,
    cacheEvictor: CacheEvictor,
    private val httpDataSourceFactory: DataSource.Factory,
) {
    /** Told of the state and progress of each download. */
    interface OnDownloadListener {
        fun onDownloadStateChanged(download: Download)
        fun onDownloadProgressChanged(download: Download)
    }

    private val databaseProvider = StandaloneDatabaseProvider(context)

    val cache: SimpleCache = SimpleCache(downloadsDir, cacheEvictor, databaseProvider)

    val downloadManager: DownloadManager = DownloadManager(
        context,
        databaseProvider,
        cache,
        httpDataSourceFactory,
        Executors.newFixedThreadPool(DOWNLOAD_THREADS)
    )

    val callbacks: MutableSet<OnDownloadListener> = CopyOnWriteArraySet()

    /** Every download the manager knows, in any state. */
    val allDownloads: List<Download>
        get() = downloadManager.downloadIndex.getDownloads().use { cursor ->
            buildList { while (cursor.moveToNext()) add(cursor.download) }
        }

    // Short names some callers read.
    val a: Context get() = context
    val b: Class<out DownloadService> get() = serviceClass
    val d: DownloadManager get() = downloadManager
    val e: MutableSet<OnDownloadListener> get() = callbacks

    private val handler = Handler(Looper.getMainLooper())

    private val progressTick = object : Runnable {
        override fun run() {
            val running = downloadManager.currentDownloads.filter { it.state == Download.STATE_DOWNLOADING }
            running.forEach { download -> callbacks.forEach { it.onDownloadProgressChanged(download) } }
            if (running.isNotEmpty()) handler.postDelayed(this, PROGRESS_INTERVAL_MS)
        }
    }

    init {
        downloadManager.addListener(object : DownloadManager.Listener {
            override fun onDownloadChanged(manager: DownloadManager, download: Download, finalException: Exception?) {
                callbacks.forEach { it.onDownloadStateChanged(download) }
                handler.removeCallbacks(progressTick)
                if (manager.currentDownloads.any { it.state == Download.STATE_DOWNLOADING }) handler.post(progressTick)
            }

            override fun onDownloadRemoved(manager: DownloadManager, download: Download) {
                callbacks.forEach { it.onDownloadStateChanged(download) }
            }
        })
    }

    /**
     * A download helper for the DASH manifest at [url], fetched through this tracker's data source:
     * DRM from [drmConfig] (none when null), tracks chosen with [trackSelector]'s parameters and the
     * manifest restricted to [streamKeys] when any are given. The served Media3's helper selects with
     * its own selector, so [trackSelector] lends only its parameters.
     */
    fun createDownloadHelper(
        url: String,
        drmConfig: DrmSessionConfig?,
        trackSelector: DefaultTrackSelector,
        streamKeys: List<StreamKey>,
    ): DownloadHelper {
        val item = MediaItem.Builder().setUri(url).setMimeType(MimeTypes.APPLICATION_MPD).setStreamKeys(streamKeys)
        drmConfig?.let { config ->
            item.setDrmConfiguration(
                MediaItem.DrmConfiguration.Builder(config.keySystem.getUuid())
                    .setLicenseUri(config.licenseServerUrl)
                    .setLicenseRequestHeaders(config.optionalKeyRequestParameters)
                    .setKeySetId(config.offlineLicenseKeySetId)
                    .build()
            )
        }
        return DownloadHelper.forMediaItem(
            item.build(),
            trackSelector.parameters,
            DefaultRenderersFactory(context),
            httpDataSourceFactory,
        )
    }

    private companion object {
        const val DOWNLOAD_THREADS = 2
        const val PROGRESS_INTERVAL_MS = 1_000L
    }
}
