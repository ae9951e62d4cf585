/*
 * Manages offline downloads: starts go through the lazily created starter on the shared scope,
 * deletes go to storage, and pause or resume send stop-reason intents to the media3 download
 * service. Each start is tracked by content id until it ends, so delete, cancel and deleteAll can
 * cancel it. Storage preparation is launched once on construction, and release cancels the scope's
 * job.
 */
package com.sky.core.player.sdk.downloads.internal

import android.content.Context
import android.content.Intent

import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.downloads.DownloadOptions
import com.sky.core.player.sdk.downloads.DownloadManagerInternal
import com.sky.core.player.sdk.downloads.internal.starter.DownloadStarter
import com.sky.core.player.sdk.downloads.internal.state.CachedOfflineState
import com.sky.core.player.sdk.downloads.internal.state.DownloadStorage
import com.sky.core.player.sdk.downloads.internal.state.DownloadsFlow
import com.sky.core.player.sdk.downloads.internal.state.DownloadsState
import com.sky.core.player.sdk.downloads.internal.wrappers.Media3DownloadManagerIntegration
import com.sky.core.player.sdk.downloads.internal.wrappers.OfflineLicenceManagerWrapper

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class DownloadManagerImpl(
    internal val live: DownloadsFlow,
    offline: CachedOfflineState,
    private val storage: DownloadStorage,
    private val media3Integration: Media3DownloadManagerIntegration,
    private val lazyDependency: Lazy<DownloadStarter>,
    private val eventHandler: DownloadEventHandler,
    private val state: DownloadsState,
    private val scope: CoroutineScope,
    licenceManagerWrapper: OfflineLicenceManagerWrapper,
) : DownloadManagerInternal {
    /**
     * Running start jobs by content id, guarded by locking the map itself. A second start for the
     * same id replaces the entry.
     */
    private val activeDownloadJobs = LinkedHashMap<String, Deferred<*>>()

    init {
        // Launched rather than awaited, so construction does not block; cleanup of pending
        // deletions runs only after prepare returns.
        scope.launch(CoroutineName("storage preparation")) {
            storage.prepare()
            storage.cleanUpPendingDeletion()
        }
    }

    override val downloadItems get() = live.downloads

    /**
     * The start runs on the manager's scope and is kept as the content's active job, so a delete
     * or cancel of the same content id stops it.
     */
    override suspend fun startDownload(downloadOptions: DownloadOptions): Result<DownloadItem> {
        val contentId = downloadOptions.contentId
        val job = scope.async(CoroutineName("download start $contentId")) {
            lazyDependency.value.startDownload(downloadOptions)
        }
        synchronized(activeDownloadJobs) { activeDownloadJobs[contentId] = job }
        return try {
            // await rethrows the job's failure or cancellation, which runCatching turns into a
            // failed Result. mapCatching then makes a starter failure, or a null item, a failure
            // too.
            runCatching { job.await() }.mapCatching { result ->
                checkNotNull(result.getOrThrow()) { "Download start gave no item for $contentId" }
            }
        } finally {
            // The two-argument remove drops the entry only if it still holds this job, so a newer
            // start for the same id stays tracked.
            synchronized(activeDownloadJobs) { activeDownloadJobs.remove(contentId, job) }
        }
    }

    override fun cancel(contentId: String) {
        // Fire-and-forget: the Result of delete is discarded, so a missing item goes unreported.
        scope.launch(CoroutineName("cancel download $contentId")) { delete(contentId) }
    }

    override suspend fun deleteAll(forceRemove: Boolean): Result<Unit> = runCatching {
        synchronized(activeDownloadJobs) {
            activeDownloadJobs.values.forEach { it.cancel() }
            activeDownloadJobs.clear()
        }
        // Runs in the scope's context, so cancelling the scope's job in release also cancels this
        // deletion.
        withContext(scope.coroutineContext) { storage.deleteAllDownloads() }
    }

    override suspend fun delete(id: String): Result<Unit> = runCatching {
        synchronized(activeDownloadJobs) {
            activeDownloadJobs.remove(id)?.cancel()
        }
        // The start job is cancelled even when no item exists; a missing id becomes a failed
        // Result with IllegalArgumentException.
        val content = requireNotNull(live.getDownload(id)) { "Could not find download item with id $id" }
        withContext(scope.coroutineContext) {
            storage.deleteDownload(content)
        }
    }

    override fun pause(id: String) {
        val tracker = media3Integration.tracker
        val service = tracker.context
        val clazz = tracker.serviceClass
        // In media3 a non-zero stop reason stops the download while keeping it; resume sends 0,
        // which clears the reason so it can continue.
        service.startService(buildIntent(service, clazz, id, -1))
    }

    override fun resume(id: String) {
        val tracker = media3Integration.tracker
        val service = tracker.context
        val clazz = tracker.serviceClass
        service.startService(buildIntent(service, clazz, id, 0))
    }

    override fun release() {
        eventHandler.release()
        state.release()
        // Cancelling the scope's job also stops any start, cancel or deletion still running on it.
        scope.coroutineContext[Job]?.cancel()
    }

    // Intent asking the media3 download service to set the stop reason of one download.
    private fun buildIntent(context: Context, serviceClass: Class<*>, id: String, stopReason: Int): Intent =
        Intent(context, serviceClass)
            .setAction("androidx.media3.exoplayer.downloadService.action.SET_STOP_REASON")
            .putExtra("foreground", false)
            .putExtra("content_id", id)
            .putExtra("stop_reason", stopReason)
}
