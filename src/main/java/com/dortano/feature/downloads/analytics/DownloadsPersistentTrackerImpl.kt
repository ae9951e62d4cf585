/*
 * Keeps download timing markers in a JSON map in the cache directory and reports finished ones to
 * the tracking controller. Keys are the content id joined with the event name, so each content and
 * type pair holds at most one marker. Starting stores the marker. Stopping derives elapsed time
 * from the stored start: in the foreground it reports and deletes the marker, otherwise it saves
 * it as finished. sendAllDownloadMarkers later reports saved finished markers and prunes stale
 * unfinished ones. Every public call does nothing unless the telemetry flag is enabled.
 */
package com.dortano.feature.downloads.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.lifecycle.app.AppLifecycleStateSource
import com.dortano.core.lifecycle.app.isForeground
import app.features.FeatureFlag2.TelemetryReporting
import app.features.FeatureFlags
import downloads.marker.DownloadMarker
import downloads.marker.DownloadMarkerType
import downloads.marker.toTrackingMarker
import com.dortano.persistence.files.DirectoryProvider
import com.dortano.persistence.files.JsonObjectStorage
import tracking2.TrackingController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.serializer
import okio.Path
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.util.concurrent.TimeUnit

@Instrumented
class DownloadsPersistentTrackerImpl(
    private val scope: CoroutineScope,
    private val clock: Clock,
    private val appLifecycle: AppLifecycleStateSource,
    dispatcherProvider: DispatcherProvider,
    private val storage: JsonObjectStorage,
    private val fileStorageProvider: DirectoryProvider,
    private val metricTracker: TrackingController,
    private val featureFlags: FeatureFlags
) : DownloadsPersistentTracker {

    // Runs all tracker work one at a time so updates to the markers file don't interleave
    private val dispatcher = dispatcherProvider.main().limitedParallelism(1)

    override fun sendAllDownloadMarkers() {
        scope.launch(dispatcher) {
            if (!featureFlags.isEnabled(TelemetryReporting)) {
                return@launch
            }

            val validMarkersToRemove = mutableListOf<DownloadMarker>()

            // Foreground state is checked again for each marker. A finished marker in the
            // background stays stored for a later pass. An unfinished marker is dropped without a
            // report when isMarkerValid holds. For example, a marker started three days ago and
            // never stopped is dropped.
            loadDownloadMarkers()?.values?.forEach { downloadMarker ->
                if (isForeground() && downloadMarker.isFinished) {
                    val trackingMarker = downloadMarker.toTrackingMarker()
                    metricTracker.awaitTrackingEnd(trackingMarker)
                    validMarkersToRemove += downloadMarker
                } else {
                    if (!downloadMarker.isFinished && isMarkerValid(downloadMarker)) {
                        validMarkersToRemove += downloadMarker
                    }
                }
            }

            // Removal waits until the loop ends, and each delete re-reads and rewrites the whole
            // file.
            validMarkersToRemove.forEach { deleteDownloadMarker(it.createMarkerKey()) }
        }
    }

    override fun removeAllDownloadMarkers(contentId: String) {
        scope.launch(dispatcher) {
            if (!featureFlags.isEnabled(TelemetryReporting)) {
                return@launch
            }

            // Deletes the key for every marker type of this content. A key that is not stored
            // leaves the map unchanged, but the file is still rewritten.
            DownloadMarkerType.entries.forEach { eventType ->
                val downloadMarkerKey = contentId + eventType.eventName
                deleteDownloadMarker(downloadMarkerKey)
            }
        }
    }

    override fun removeDownloadMarker(contentId: String, eventType: DownloadMarkerType) {
        scope.launch(dispatcher) {
            if (!featureFlags.isEnabled(TelemetryReporting)) {
                return@launch
            }
            val downloadMarkerKey = contentId + eventType.eventName
            deleteDownloadMarker(downloadMarkerKey)
        }
    }

    override fun stopTrackDownloadMarker(downloadMarker: DownloadMarker, downloadSize: String?) {
        // End time is taken before launching, so time spent waiting on the dispatcher is not
        // counted in the duration.
        val endTime = Instant.now(clock)
        scope.launch(dispatcher) {
            if (!featureFlags.isEnabled(TelemetryReporting)) {
                return@launch
            }

            val markerKey = downloadMarker.createMarkerKey()
            // Timing comes from the stored marker's start, not from the argument. Without a stored
            // marker or start time, the call ends silently.
            val localDownloadMarker = loadDownloadMarkers()?.get(markerKey) ?: return@launch
            val startedTime = localDownloadMarker.startedTime ?: return@launch

            val elapsedTime = Duration.between(startedTime, endTime)
                .takeUnless(Duration::isNegative)
                ?.toMillis()
            // A negative duration, for instance when the start is later than the clock's now,
            // deletes the marker without reporting it.
            if (elapsedTime == null) {
                deleteDownloadMarker(markerKey)
                return@launch
            }

            val updatedDownloadMarker = localDownloadMarker.copy(
                isFinished = true,
                elapsedTimeMillis = elapsedTime,
                startTimeMillis = startedTime.toEpochMilli(),
                downloadSize = downloadSize
            )
            // In the background, the marker is saved as finished so that sendAllDownloadMarkers
            // reports it once the app is in the foreground.
            if (!isForeground()) {
                setDownloadMarker(updatedDownloadMarker)
                return@launch
            }
            val trackingMarker = updatedDownloadMarker.toTrackingMarker()
            metricTracker.awaitTrackingEnd(trackingMarker)
            deleteDownloadMarker(markerKey)
        }
    }

    override fun startTrackDownloadMarker(downloadMarker: DownloadMarker) {
        scope.launch(dispatcher) {
            if (!featureFlags.isEnabled(TelemetryReporting)) {
                return@launch
            }
            setDownloadMarker(downloadMarker)
        }
    }

    private suspend fun deleteDownloadMarker(downloadMarkerKey: String) {
        // When nothing can be read, nothing is written.
        val downloadMarkers = loadDownloadMarkers() ?: return
        downloadMarkers.remove(downloadMarkerKey)
        storage.write(serializer<MutableMap<String, DownloadMarker>>(), getDownloadsFile(), downloadMarkers)
    }

    private fun DownloadMarker.createMarkerKey() = contentId + eventType.eventName

    private suspend fun isForeground() = with(appLifecycle) {
        // Only the first emitted value counts, and null is treated as background.
        state.isForeground().first() == true
    }

    private suspend fun setDownloadMarker(downloadMarker: DownloadMarker) {
        // A missing file starts a new map, and an existing marker for the same content and type is
        // overwritten.
        val downloadMarkers = loadDownloadMarkers() ?: mutableMapOf()

        downloadMarkers[downloadMarker.createMarkerKey()] = downloadMarker
        storage.write(serializer<MutableMap<String, DownloadMarker>>(), getDownloadsFile(), downloadMarkers)
    }

    /**
     * A true result means the unfinished marker should be removed. DownloadQueueTime markers and
     * markers without a start time always qualify.
     */
    private fun isMarkerValid(downloadMarker: DownloadMarker): Boolean = when (downloadMarker.eventType) {
        DownloadMarkerType.DownloadQueueTime -> true
        else -> {
            val startedTime = downloadMarker.startedTime ?: return true
            isOlderThanTwoDays(startedTime)
        }
    }

    /**
     * The limit is strictly more than 172,800,000 ms. Exactly two days does not count as older.
     */
    private fun isOlderThanTwoDays(instant: Instant): Boolean = (Instant.now(clock).toEpochMilli() - instant.toEpochMilli()) > TimeUnit.DAYS.toMillis(2)

    private suspend fun loadDownloadMarkers(): MutableMap<String, DownloadMarker>? = storage.read(serializer<MutableMap<String, DownloadMarker>>(), getDownloadsFile())

    private fun getDownloadsFile(): Path = fileStorageProvider.cacheDirectory().resolve(DOWNLOADS_FILE_NAME)

    companion object {
        private const val DOWNLOADS_FILE_NAME = "downloadsTime"
    }
}
