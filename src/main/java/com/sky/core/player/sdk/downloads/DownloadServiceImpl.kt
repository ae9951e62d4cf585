/*
 * Runs a Media3 download service whose notifications and download requirements come from a
 * DownloadHandler that the app supplies through a provider, with built-in fallbacks when the
 * handler or its parts are null. Each download request carries marshalled DownloadItemData. That
 * data is unmarshalled, given the current progress and turned into a DownloadItem before it
 * reaches the app's notification handler. The service registers itself as a download manager
 * listener in onCreate, removes itself in onDestroy, and posts a notification on download changes.
 * Pause, resume and cancel arrive as intent actions and go to the SDK's own DownloadManager, found
 * through the injector; cancel runs on an IO coroutine scope that is created only when first
 * needed.
 */
package com.sky.core.player.sdk.downloads

import android.app.Notification
import android.content.Intent
import androidx.media3.common.util.NotificationUtil
import androidx.media3.database.DatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager as Media3DownloadManager
import androidx.media3.exoplayer.scheduler.Requirements
import com.sky.core.player.sdk.common.downloads.DownloadItemData
import com.sky.core.player.sdk.core.SdkInjectorHolder
import com.sky.core.player.sdk.di.DownloadDependencies
import com.sky.core.player.sdk.downloads.internal.DownloadHandlerProvider
import com.sky.core.player.sdk.downloads.internal.provider
import com.sky.core.player.sdk.util.DataSourceConfig
import com.sky.core.player.sdk.util.ParcelCodec
import com.sky.core.player.sdk.util.ParcelCodecImpl
import downloadservice.BaseDownloadService
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import logging.createLogTag
import app.player3.LogLevel
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * The internal constructor takes the codec and handler provider as arguments, while the
 * no-argument constructor below supplies the defaults used when Android instantiates the service.
 */
class DownloadServiceImpl internal constructor(
    private val marshaller: ParcelCodec,
    downloadHandlerProvider: DownloadHandlerProvider,
) : BaseDownloadService(), Media3DownloadManager.Listener {

    private val logTag = createLogTag(this)
    /**
     * The handler is built on first access, with this service passed to the provider, so the
     * provider is not invoked until a notification or requirement is first needed.
     */
    private val downloadHandlerLazy = lazy { createDownloadHandler(downloadHandlerProvider, impl = this) }
    private val downloadHandler: DownloadHandler by downloadHandlerLazy
    /**
     * The scope is kept as a Lazy so that onDestroy can check whether it was ever created.
     */
    private val coroutineScopeLazy = lazy { createCoroutineScope() }
    private val coroutineScope: CoroutineScope by coroutineScopeLazy

    @Suppress("unused")
    constructor() : this(
        marshaller = ParcelCodecImpl(),
        downloadHandlerProvider = provider
    )

    override fun getDownloadDirectory(): File = DownloadDependencies.downloadDirectory(this)

    override fun getDatabaseProvider(): DatabaseProvider = DownloadDependencies.databaseProvider(this)

    override fun getDataSourceFactory(): DataSource.Factory = DownloadDependencies.dataSourceFactory(DataSourceConfig.create())

    /**
     * Passes the current downloads to the app's handler as DownloadItems; when the handler is
     * absent or returns null, the default progress notification is built from the raw downloads.
     */
    override fun buildForegroundNotification(downloads: List<Download>?): Notification {
        // Unmarshall the Download items data, apply the download progress
        // Converts the items to the common representation and send to application handler
        // However if the application doesn't provide the downloadNotificationsHandler or build notification
        // build a default notification

        return downloadHandler.downloadNotificationsHandler?.buildInProgressNotification(
            downloads = downloads!!.map { download ->
                marshaller
                    .unmarshall(download.request.data, DownloadItemData::class)
                    .withDownloadProgress(download)
                    .toDownloadItem()
            }
        ) ?: buildProgressNotification(downloads ?: ArrayList())
    }

    override fun configureDownloadManager(downloadManager: Media3DownloadManager) {
        val requirements = downloadHandler.downloadRequirementsHandler
        if (requirements != null) {
            // build the requirement flags from the application's handler
            var flags = 1
            // Flags start at 1 and each enabled condition adds its own value. For example,
            // unmetered network plus charging gives 1 + 2 + 8 = 11, which is passed to
            // Requirements. The added values are distinct powers of two, so the sum equals OR-ing
            // them.
            if (requirements.requiresUnmeteredNetwork())
                flags += 2
            if (requirements.requiresChargingDevice())
                flags += 8
            if (requirements.requiresIdleDevice())
                flags += 4

            downloadManager.requirements = Requirements(flags)

            // The handler's maxParallelDownloads is applied unchanged; without a handler, the
            // default path allows one download at a time.
            downloadManager.maxParallelDownloads = requirements.maxParallelDownloads
        } else {
            applyDefaultRequirements(downloadManager)
        }
    }

    /**
     * This default progress notification uses the system download icon, passes null for both
     * optional arguments and 0 for the last one.
     */
    fun buildProgressNotification(downloads: List<Download>): Notification {
        return getNotificationHelper().buildProgressNotification(
            this,
            android.R.drawable.stat_sys_download,
            null,
            null,
            downloads,
            0
        )
    }

    fun buildDownloadNotification(download: Download): Notification? {

        // The data is unmarshalled for every state, even those that end up returning null.
        val data = marshaller.unmarshall(download.request.data, DownloadItemData::class)
        // Only state 3 and state 4 produce a notification, built as a completed or failed
        // notification carrying the item's contentId. Every other state returns null, so
        // onDownloadChanged posts nothing for it.
        return when (download.state) {
            3 -> getNotificationHelper().buildDownloadCompletedNotification(
                this,
                android.R.drawable.stat_sys_download_done,
                null,
                data.contentId
            )
            4 -> getNotificationHelper().buildDownloadFailedNotification(
                this,
                android.R.drawable.stat_sys_download_done,
                null,
                data.contentId
            )
            else -> null
        }
    }

    override fun onDownloadChanged(
        downloadManager: Media3DownloadManager,
        download: Download,
        finalException: Exception?
    ) {
        // notificationId is a companion counter, so each change takes a new id starting at 1001
        // and posts a separate notification rather than replacing an earlier one. The same id goes
        // to the app handler, and it is consumed even when no notification is posted.
        val id = notificationId++
        // Unmarshall the Download item from parcelable
        // Build the notification, first attempt application handler.
        // If it returns null we fallback to the default
        val notification = downloadHandler.downloadNotificationsHandler
            ?.buildNotification(
                download = marshaller
                    .unmarshall(download.request.data, DownloadItemData::class)
                    .withDownloadProgress(download)
                    .toDownloadItem(),
                withNotificationId = id
            ) ?: buildDownloadNotification(download)

        if(notification != null) {
            NotificationUtil.setNotification(this, id, notification)
        }
    }

    /**
     * This fallback applies when the app supplies no requirements handler: a requirements value of
     * 1 only and a single parallel download.
     */
    fun applyDefaultRequirements(downloadManager: Media3DownloadManager) {
        val requirements = Requirements(1)
        downloadManager.requirements = requirements
        downloadManager.maxParallelDownloads = 1
    }

    override fun onCreate() {
        super.onCreate()
        // Registering here is what makes onDownloadChanged receive callbacks; onDestroy removes
        // the listener before the base teardown.
        getDownloadManager().addListener(this)
    }

    override fun onDestroy() {
        // Removing the listener first stops change callbacks from reaching a service that is being
        // torn down.
        getDownloadManager().removeListener(this)
        // Only try to cancel coroutineScope if it was created
        if(coroutineScopeLazy.isInitialized()) {
            coroutineScope.cancel()
        }
        super.onDestroy()
    }

    /**
     * Null or unknown actions fall through, and the base onStartCommand runs for every intent,
     * including the three handled here.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "com.sky.core.player.actions.action.PAUSE_DOWNLOAD" -> {
                // pause download
                withDownloadManager(intent) { dm, id -> pauseDownload(dm, id) }
            }
            "com.sky.core.player.actions.action.CANCEL_DOWNLOAD" -> {
                // cancel download
                withDownloadManager(intent) { dm, id -> cancelDownload(dm, id) }
            }
            "com.sky.core.player.actions.action.RESUME_DOWNLOAD" -> {
                // resume download
                withDownloadManager(intent) { dm, id -> resumeDownload(dm, id) }
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * This does nothing when the injector is null, when no DownloadManager instance is returned,
     * or when the intent lacks a content-id extra. DownloadManager here is the SDK type from this
     * package, not the Media3 one aliased as Media3DownloadManager.
     */
    private fun withDownloadManager(intent: Intent?, action: (dm: DownloadManager, id: String) -> Unit) {
        // Perform the action with download manager
        SdkInjectorHolder.injector?.let { sdkInjector ->
            val downloadManager = sdkInjector.direct.instance<DownloadManager>()
            val contentId = intent?.getStringExtra("content-id")
            if (downloadManager != null && contentId != null) {
                action(downloadManager, contentId)
            }
        }
    }

    private fun pauseDownload(downloadManager: DownloadManager, id: String) {
        downloadManager.pause(id)
    }

    private fun resumeDownload(downloadManager: DownloadManager, id: String) {
        downloadManager.resume(id)
    }

    /**
     * The first cancel creates the lazy IO scope, and cancelling that scope in onDestroy also
     * stops any deletion still running.
     */
    private fun cancelDownload(downloadManager: DownloadManager, id: String) {
        // Deletion runs in a coroutine; getOrThrow turns a failed result into an exception inside
        // that coroutine, where it is caught and logged rather than thrown in onStartCommand.
        coroutineScope.launch {
            try {
                downloadManager.delete(id).getOrThrow()
            } catch (e: Exception) {
                if (Logger.isLoggable(LogLevel.DEBUG)) {
                    Logger.writer.write(LogLevel.DEBUG.priority, logTag, e, "Failed to delete download $id")
                }
            }
        }
    }

    /**
     * This logs at debug level when enabled, then calls stopSelf(startId), which stops the service
     * only if no newer start request has arrived since startId.
     */
    override fun onTimeout(startId: Int) {
        val level = LogLevel.DEBUG
        if (level == LogLevel.NONE) {
            throw IllegalStateException("LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging")
        }
        if (Logger.isLoggable(level)) {
            Logger.writer.write(level.priority, logTag, null, "ForegroundService timeout reached. Stopping service.")
        }
        stopSelf(startId)
    }

    companion object {
        /**
         * The counter is shared by all instances and never reset, so ids keep rising for the life
         * of the process.
         */
        private var notificationId = 1001

        private fun createDownloadHandler(
            downloadHandlerProvider: DownloadHandlerProvider,
            impl: DownloadServiceImpl,
        ): DownloadHandler = downloadHandlerProvider.invoke(impl)

        /**
         * The scope runs on the IO dispatcher with no parent job, and the cancel in onDestroy is
         * the only place that ends it.
         */
        private fun createCoroutineScope(): CoroutineScope = CoroutineScope(Dispatchers.IO)
    }
}
