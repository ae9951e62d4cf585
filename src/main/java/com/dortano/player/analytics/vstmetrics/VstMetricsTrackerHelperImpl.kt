/*
 * Suspends until the session reports PLAYING, ERRORED or KILLED while a current session item
 * exists, then ends the VST load trackings for that asset. A KILLED status only discards deeplink
 * tracking, and a raw session item only discards browse and PDP tracking. In every other case the
 * deeplink, PDP and browse trackings are stopped with the same asset id, name and type. Their
 * status is Failed for ERRORED and Finished for PLAYING. If the status flow completes before a
 * matching emission, first throws NoSuchElementException.
 */
package com.dortano.player.analytics.vstmetrics

import app.analytics.AnalyticsEvent
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.tracing.TraceEvent
import com.dortano.core.tracing.Tracer
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.usecase.PlayerEventUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import playback.session2.PlaybackState
import player.session.CoreSessionItemSource
import tracking2.TrackingController

@Instrumented
internal class VstMetricsTrackerHelperImpl(
    private val metricTracker: TrackingController,
    private val observeSessionStatusUseCase: PlayerEventUseCase,
    private val getCurrentCoreSessionItemUseCase: CoreSessionItemSource,
) : VstMetricsTrackerHelper {

    override suspend fun stopVstMetricsOnFirstPlayingEvent() {
        // States are filtered before the item lookup, and filterNotNull drops states that arrive
        // while no session item exists, so the wait continues until a matching state coincides
        // with an item.
        val (state, coreSessionItem) = observeSessionStatusUseCase()
            .filterPlayingState()
            .getOrCurrentCoreSessionItem()
            .filterNotNull()
            .first()

        when {
            // KILLED is checked before the item type, so a killed raw session discards only the
            // deeplink tracking.
            state == PlaybackState.KILLED -> {
                metricTracker.discardTracking(AnalyticsEvent.DeeplinkVst())
                return
            }

            // Raw items return without touching deeplink tracking and without stopping the VST
            // trace.
            coreSessionItem is CoreSessionItem.CoreRawSessionItem -> {
                metricTracker.discardTracking(AnalyticsEvent.BrowseVstLoad())
                metricTracker.discardTracking(AnalyticsEvent.PdpVstLoad())
                return
            }

            else -> { /* Ignore */ }
        }

        // A null node id or content type is sent as an empty string.
        val assetId = coreSessionItem.nodeId.orEmpty()
        val assetName = formatAssetName(coreSessionItem.hudMetadata)
        val assetType = coreSessionItem.contentTypeValue.orEmpty()
        // Only PLAYING or ERRORED can reach this point, because KILLED has already returned.
        val status = if (state == PlaybackState.ERRORED) {
            TrackingController.TrackingStatus.Failed
        } else {
            TrackingController.TrackingStatus.Finished
        }

        // The three stops use identical asset data; only the event type differs.
        trackAssetStatus(assetId, assetName, assetType, status)
        trackTracedAssetStatus(assetId, assetName, assetType, status)
        trackPlaybackAsset(assetId, assetName, assetType, status)
    }

    private fun Flow<PlaybackState>.filterPlayingState(): Flow<PlaybackState> =
        filter { it == PlaybackState.PLAYING || it == PlaybackState.ERRORED || it == PlaybackState.KILLED }

    // Pairs each state with the current session item, or emits null when there is none.
    private fun Flow<PlaybackState>.getOrCurrentCoreSessionItem() = map {
        // The item is read when each state is emitted, not once when observation starts.
        val coreSessionItem = getCurrentCoreSessionItemUseCase() ?: return@map null
        it to coreSessionItem
    }

    /**
     * A TV episode with title "Show", episode title "Pilot", season 1 and episode 2 gives "Show -
     * Pilot: S1 E2"; other metadata uses the title, or an empty string if it is null.
     */
    private fun formatAssetName(hudMetadata: HudMetadata): String = when (hudMetadata) {
        is HudMetadata.TvShowVod -> "${hudMetadata.title} - ${hudMetadata.episodeTitle}: S${hudMetadata.seasonNumber} E${hudMetadata.episodeNumber}"
        else -> hudMetadata.title.orEmpty()
    }

    private fun trackAssetStatus(
        asset: String,
        label: String,
        assetType: String,
        status: TrackingController.TrackingStatus,
    ) {
        metricTracker.stopTracking(
            AnalyticsEvent.DeeplinkVst(asset, label, assetType),
            status,
        )
    }

    private fun trackTracedAssetStatus(
        asset: String,
        label: String,
        assetType: String,
        status: TrackingController.TrackingStatus,
    ) {
        // The VST trace is stopped here, on the PDP path, before its tracking is stopped.
        Tracer.stop(TraceEvent.PlayerEvent.Vst)
        metricTracker.stopTracking(
            AnalyticsEvent.PdpVstLoad(asset, label, assetType),
            status,
        )
    }

    private fun trackPlaybackAsset(
        asset: String,
        label: String,
        assetType: String,
        status: TrackingController.TrackingStatus,
    ) {
        // The browse tracking stop is the last of the three calls.
        metricTracker.stopTracking(
            AnalyticsEvent.BrowseVstLoad(asset, label, assetType),
            status,
        )
    }
}
