package downloadservice

import android.app.Notification
import androidx.media3.database.DatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.PlatformScheduler
import androidx.media3.exoplayer.scheduler.Scheduler
import app.download2.DownloadCaches
import java.io.File

/**
 * The player SDK's download service on Media3's [DownloadService]: one foreground notification
 * (refreshed every second) on the downloads channel, and the download manager of the SDK's
 * download tracker over [getDownloadDirectory], so the service and the SDK drive the same downloads.
 * Subclasses say where downloads live, how they are fetched, how the notification looks and how the
 * manager is set up (requirements, parallel downloads) when the service first asks for it.
 */
abstract class BaseDownloadService : DownloadService(
    FOREGROUND_NOTIFICATION_ID,
    DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
    CHANNEL_ID,
    resources.R.string.download_channel_name,
    0,
) {
    abstract fun getDownloadDirectory(): File

    /** The database the downloads' index and cache index are kept in. */
    abstract fun getDatabaseProvider(): DatabaseProvider

    /** Where download data is fetched from. */
    abstract fun getDataSourceFactory(): DataSource.Factory

    abstract fun buildForegroundNotification(downloads: List<Download>?): Notification

    /** Called once, with the manager the service runs, before the service uses it. */
    abstract fun configureDownloadManager(downloadManager: DownloadManager)

    private var notificationHelper: DownloadNotificationHelper? = null
    private var configuredManager: DownloadManager? = null

    /** Builds the service's notifications on the downloads channel. */
    fun getNotificationHelper(): DownloadNotificationHelper =
        notificationHelper ?: DownloadNotificationHelper(this, CHANNEL_ID).also { notificationHelper = it }

    public override fun getDownloadManager(): DownloadManager {
        val downloadManager = DownloadCaches.trackerFor(
            applicationContext,
            javaClass,
            getDownloadDirectory(),
            NoOpCacheEvictor(),
            getDataSourceFactory(),
        ).downloadManager
        if (configuredManager !== downloadManager) {
            configuredManager = downloadManager
            configureDownloadManager(downloadManager)
        }
        return downloadManager
    }

    override fun getScheduler(): Scheduler = PlatformScheduler(this, JOB_ID)

    override fun getForegroundNotification(downloads: MutableList<Download>, notMetRequirements: Int): Notification =
        buildForegroundNotification(downloads)

    companion object {
        const val CHANNEL_ID = "download_channel"
        const val FOREGROUND_NOTIFICATION_ID = 1
        private const val JOB_ID = 10000
    }
}
