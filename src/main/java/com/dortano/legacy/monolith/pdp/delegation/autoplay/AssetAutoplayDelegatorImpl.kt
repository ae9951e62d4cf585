/*
 * Runs a one-shot autoplay countdown on the view-model scope and lets the caller cancel it.
 * startTimer takes the delay from pdpArgs.startPositionMillis and launches on the IO dispatcher.
 * When the delay ends, it publishes the converted asset as a playback event into the shared
 * navigation state, then runs the caller's end action. cancel stops a countdown that is still
 * active, discards a deep-link tracking event and mutes the trailer. The only state the two
 * methods share is timerJob.
 */
package com.dortano.legacy.monolith.pdp.delegation.autoplay

import app.analytics.AnalyticsEvent
import app.pdp2.PdpStateDelegation
import com.dortano.feature.accessibility.ui.extensions.AndroidAccessibilityManager
import com.selnelix.domain.common.Transformer
import com.selnelix.player.model.VideoMetaData
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.legacy.monolith.pdp.PdpContent
import com.dortano.legacy.monolith.pdp.delegation.corevideo.PdpVideoPlayback
import com.dortano.ui.core.asEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tracking2.TrackingController

internal class AssetAutoplayDelegatorImpl(
    private val anyAssetToVideoMetaDataConverter: Transformer<Any, VideoMetaData>,
    private val dispatcherProvider: DispatcherProvider,
    private val metricTracker: TrackingController,
    private val accessibilityManager: AndroidAccessibilityManager,
    private val stateDelegation: PdpStateDelegation,
    private val trailerDelegator: PdpVideoPlayback,
    private val pdpArgs: PdpContent,
    private val viewModelScope: CoroutineScope,
) : AutoplayDelegator {

    /**
     * Set by startTimer and never cleared here, so only the first accepted call schedules a
     * countdown. Later calls return at the guard even after that job has finished or been
     * cancelled.
     */
    private var timerJob: Job? = null

    override fun startTimer(onEndAction: suspend () -> Unit) {
        val timeout = pdpArgs.startPositionMillis
        // A timeout of zero or less disables autoplay. For example, startPositionMillis = 0
        // returns without launching anything.
        if (timerJob != null || timeout <= 0) return

        val startAutoPlay = viewModelScope.launch(dispatcherProvider.io()) {
            // Prefers the next episode over the current item. If both are null, the coroutine ends
            // without calling onEndAction.
            val details = pdpArgs.nextEpisode ?: pdpArgs.itemBasicDetails ?: return@launch
            // Premium assets skip the countdown and end right away.
            if (details.isPremiumAsset) {
                trailerDelegator.mute()
                onEndAction()
                return@launch
            }
            delay(timeout)
            accessibilityManager.clearSync()
            // Writes a copy of the whole navigation state with the converted metadata wrapped by
            // asEvent, so collectors see a new value.
            stateDelegation.navigationState.value = stateDelegation.navigationState.value.copy(
                playbackAsset = anyAssetToVideoMetaDataConverter.transform(details).asEvent(),
            )
            onEndAction()
        }
        timerJob = startAutoPlay
    }

    override fun cancel() {
        // Acts only while the job is active, so a call before any start or after the countdown
        // finished neither tracks nor mutes.
        timerJob?.takeIf { it.isActive }
            ?.run {
                cancel()
                metricTracker.discardTracking(AnalyticsEvent.DeeplinkVst())
                trailerDelegator.mute()
            }
    }

    /**
     * Takes only the per-screen arguments; the other constructor parameters are not part of
     * create.
     */
    interface AssetAutoplayDelegatorFactory {
        fun create(
            stateDelegation: PdpStateDelegation,
            trailerDelegator: PdpVideoPlayback,
            pdpArgs: PdpContent,
            viewModelScope: CoroutineScope,
        ): AssetAutoplayDelegatorImpl
    }
}
