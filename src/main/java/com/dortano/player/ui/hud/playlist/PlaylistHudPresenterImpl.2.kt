/*
 * Turns the player's HUD inputs into flows that a playlist HUD can render: a fixed ad status,
 * thumbnail visibility, ad break pairs, asset metadata and double-tap skip feedback. Most of these
 * flows are cold wrappers. When one is collected, it collects an upstream flow through a small
 * private collector that converts each value before passing it on. The double-tap path also reads
 * the current playback progress from hudState. It then triggers a seek on the injected dispatcher
 * before it emits its feedback event.
 */
package com.dortano.player.ui.hud.playlist

import com.dortano.player.model.ad.CoreAdBreakPosition
import com.dortano.player.model.ad.CoreAdData
import com.dortano.player.model.sessionitem.HudMetadata
import ads.model2.AdBreakEvent
import ads.model2.AdWatchStatus
import ads.model2.PlaybackContentType
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent
import hud.overlay.HudTrigger
import overlay.isNotNone
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * The dispatcher runs the seek and skip calls made for double taps, and the two state flows are
 * the sources that coreAdsFlow combines.
 */
internal class PlaylistHudPresenterImpl @Inject constructor(
    private val dispatcher: CoroutineDispatcher,
    private val mutableCoreAdBreakFlow: MutableStateFlow<CoreAdBreakPosition?>,
    private val mutableAdBreakEventFlow: MutableStateFlow<AdBreakEvent>,
) : PlaylistHudPresenter<PlaylistHudState> {
    override val adsFlow: Flow<CoreAdData> get() {
        // Emits a single value and then completes, so a collector sees an unwatched ad state with
        // non-specific content, whatever is playing.
        return flow<CoreAdData> { emit(value = CoreAdData(adWatchStatus = AdWatchStatus.Unwatched, contentType = PlaybackContentType.Other)) }
    }

    override val thumbnailVisibility: Flow<Boolean>
        get() {
    // Each read of the property builds a new cold flow, and each collection of it starts its own
    // collection of hudTriggerFlow.
    val flow = object : Flow<Boolean> {
            override suspend fun collect(collector: FlowCollector<Boolean>) {
                hudTriggerFlow.collect(collector = ThumbnailVisibilityCollector(collector))
            }
        }
    return flow
        }

    private class ThumbnailVisibilityCollector(val collector: FlowCollector<Boolean>): FlowCollector<HudTrigger> {
        override suspend fun emit(value: HudTrigger) {
            // Any trigger other than none shows the thumbnail, so a none trigger hides it.
            collector.emit(value = value.isNotNone)
        }
    }

    // Pairs every core ad break position with the ad break event that was current when it arrived.
    @OptIn(ExperimentalCoroutinesApi::class)
    override val coreAdsFlow: Flow<Pair<AdBreakEvent, CoreAdBreakPosition?>> =
        mutableAdBreakEventFlow.flatMapLatest { adBreak ->
            mutableCoreAdBreakFlow.map { coreAdBreak ->
                adBreak to coreAdBreak
            }
        }

    override val assetFlow: Flow<PlaylistAssetMetadataState?> get() {
    return object : Flow<PlaylistAssetMetadataState?> {
            override suspend fun collect(collector: FlowCollector<PlaylistAssetMetadataState?>) {
                // Each playlist metadata value is converted with toAssetMetadataState before it
                // reaches the collector.
                hudMetadataFlow.collect(collector = AssetCollector(collector))
            }
    }
        }

    private class AssetCollector(val collector: FlowCollector<PlaylistAssetMetadataState?>): FlowCollector<HudMetadata.Playlist> {
        override suspend fun emit(value: HudMetadata.Playlist) {
            collector.emit(value = value.toAssetMetadataState())
        }
    }

    override val doubleTapRewindState: Flow<DoubleTapToSkipEvent?> get() {
    return object : Flow<DoubleTapToSkipEvent?> {
            override suspend fun collect(collector: FlowCollector<DoubleTapToSkipEvent?>) {
                // Passing the outer instance lets the collector read hudState and call this
                // presenter's seek actions for each tap.
                doubleTapFlow.collect(collector = DoubleTapCollector(collector, this@PlaylistHudPresenterImpl))
            }
        }
    }

    private class DoubleTapCollector(val collector: FlowCollector<DoubleTapToSkipEvent?>, val parent: PlaylistHudPresenterImpl): FlowCollector<DoubleTapToSkipEvent> {
        override suspend fun emit(value: DoubleTapToSkipEvent) {
            // Progress is read at the moment of each tap, not captured when collection starts.
            val progress = parent.hudState.value?.progress
            // Without a current time or a duration there is nothing to seek against, so null is
            // emitted and the tap is otherwise ignored.
            val currentTimeInMillis = progress?.currentTimeInMillis ?: run {
                collector.emit(value = null)
                return
            }
            val durationInMillis = progress.durationInMillis ?: run {
                collector.emit(value = null)
                return
            }
            // Any event that is not a rewind is handled as a fast forward.
            if (value is DoubleTapToSkipEvent.RewindDoubleTapEvent) {
                // The seek finishes on the dispatcher before the feedback event is emitted back in
                // the collector's context. For example, at 25,000 ms the target is 15,000 ms, and
                // at 4,000 ms it is clamped to 0.
                withContext(parent.dispatcher) {
                    // Seek back by the skip amount, never before the start.
                    parent.seekPosition(
                        (currentTimeInMillis.toInt() - 10.seconds.inWholeMilliseconds.toInt()).coerceAtLeast(0)
                    )
                }
                // seconds is the current time divided by the 10,000 ms step, using integer
                // division, so 25,000 ms gives 2.
                collector.emit(
                    value = DoubleTapToSkipEvent.RewindDoubleTapEvent(
                        seconds = currentTimeInMillis.toInt() / 10.seconds.inWholeMilliseconds.toInt(),
                        seekAmountMillis = 10.seconds.inWholeMilliseconds.toInt(),
                    )
                )
            } else {
                withContext(parent.dispatcher) {
                    // Both positions are converted to Int before the call, and the size and bound
                    // of the forward jump are left to skipForwardAction.
                    parent.skipForwardAction(currentTimeInMillis.toInt(), durationInMillis.toInt())
                }
                // seconds is the remaining time divided by the 10,000 ms step, so a 60,000 ms
                // duration at 25,000 ms gives 3.
                collector.emit(
                    value = DoubleTapToSkipEvent.FastForwardDoubleTapEvent(
                        seconds = (durationInMillis.toInt() - currentTimeInMillis.toInt()) / 10.seconds.inWholeMilliseconds.toInt(),
                        seekAmountMillis = 10.seconds.inWholeMilliseconds.toInt(),
                    )
                )
            }
        }
    }
}
