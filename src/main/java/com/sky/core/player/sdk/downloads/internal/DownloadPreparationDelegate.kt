package com.sky.core.player.sdk.downloads.internal

import androidx.core.app.ServiceCompat
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleService
import com.sky.core.player.sdk.common.downloads.DownloadItem
import download.DownloadStatus
import android.content.pm.ServiceInfo
import com.sky.core.player.sdk.downloads.DownloadManager
import com.sky.core.player.sdk.downloads.DownloadNotificationsHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch

/**
 * A delegate class that encapsulates the logic for monitoring and handling downloads
 * that are in the preparation stage. It observes the download queue for items with the
 * `Initialising` state and displays a foreground notification to the user while they are
 * being prepared.
 *
 * This class runs its monitoring job on a background dispatcher and manages the lifecycle
 * of the foreground notification via a `Service`.
 *
 * @param service The `LifecycleService` to run as a foreground service.
 * @param notificationsHandler Provides the notification for the preparing state.
 * @param downloadManager The manager for observing the download queue.
 * @param lifecycleScope The lifecycle scope for launching the monitoring coroutine.
 */
class DownloadPreparationDelegate(
    private val service: LifecycleService,
    private val notificationsHandler: DownloadNotificationsHandler,
    private val downloadManager: DownloadManager,
    private val lifecycleScope: LifecycleCoroutineScope
) {
    private val notificationId = 999
    private var preparingDownloads: List<DownloadItem> = emptyList()
    private var job: Job? = null
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default

    private fun updatePreparingDownloads(downloads: List<DownloadItem>) {
        // Each distinct emission from the queue reaches this method, so an equal list returns
        // early and the foreground notification is neither re-posted nor the service stopped
        // again.
        if (preparingDownloads == downloads) return

        preparingDownloads = downloads

        // A non-empty list posts the notification under the fixed notificationId, so repeated
        // updates replace one notification instead of stacking.
        if (downloads.isNotEmpty()) {
            ServiceCompat.startForeground(
                service,
                notificationId,
                notificationsHandler.buildPreparingNotification(preparingDownloads),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC,
            )
        } else {
            ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_REMOVE)
        }
    }

    /**
     * Launches the core monitoring logic in the lifecycle scope. It listens to the
     * download queue and filters for items that are in the `Initialising` state.
     * If items are found, it updates the foreground notification. If the list of preparing
     * items becomes empty, it removes the notification and stops its observation.
     */
    fun monitorPreparingDownloads() {
        // The Job is stored but a second call overwrites it without cancelling the first
        // collector.
        job = lifecycleScope.launch {
            downloadManager
                .downloadItems
                .map { items -> items.values.filter { it.state == DownloadStatus.Initialising } }
                .takeWhile { it.isNotEmpty() }
                .flowOn(dispatcher)
                .collectLatest { updatePreparingDownloads(it) }
            // Reached once takeWhile ends the flow on the first empty list, which is never passed
            // to collectLatest, so this call is what clears the state and leaves the foreground.
            updatePreparingDownloads(emptyList())
        }
    }
}
