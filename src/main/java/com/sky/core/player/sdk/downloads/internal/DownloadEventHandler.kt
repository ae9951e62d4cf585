/*
 * Connects the download components to their event sources for as long as it lives. Construction
 * registers the database observer, adds the download listener to the tracker and launches offline
 * playback monitoring in the given scope. release removes the listener and cancels that
 * monitoring.
 */
package com.sky.core.player.sdk.downloads.internal

import com.comcast.helio.offline.DownloadTracker
import com.sky.core.player.sdk.db.SdkDatabases
import com.sky.core.player.sdk.downloads.internal.listeners.DatabaseObserverImpl
import com.sky.core.player.sdk.downloads.internal.listeners.DownloadListenerImpl
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class DownloadEventHandler(
    private val sdkDatabases: SdkDatabases,
    private val tracker: DownloadTracker,
    private val databaseObserver: DatabaseObserverImpl,
    private val downloadListener: DownloadListenerImpl,
    private val playbackManager: OfflinePlaybackManager,
    scope: CoroutineScope
) {
    private val monitoringJob: Job

    init {
        sdkDatabases.registerDatabaseObservable(databaseObserver)
        tracker.e.add(downloadListener)
        // The Job is kept so that release can cancel only this coroutine without cancelling the
        // shared scope passed in.
        monitoringJob = scope.launch(CoroutineName("monitoring offline playback")) {
            playbackManager.monitorOfflinePlayback()
        }
    }

    /** Stops hearing of download updates and ends the offline playback monitoring. */
    fun release() {
        tracker.e.remove(downloadListener)
        monitoringJob.cancel()
    }
}
