/*
 * Video-on-demand engine item built on PlayerEngineItemBase. The playhead lives in
 * lastKnownPlayhead, whose observer raises isSeekPending when the value jumps forward during
 * playback, and seekToPosition only writes that property. Player positions become main-content
 * positions through an entry borrowed from stitchedTimelinePool. isSsaiEnabled decides which clock
 * calcSeekableTimeRangeAndReportIfNew applies, which time listeners get and whether loaded ad
 * breaks reach the ad break source.
 */
package com.sky.core.player.sdk.playerEngine.playerBase.vod

import timeline.resolveStitchedTimelineEntry
import com.sky.core.player.addon.common.ads.AdBreakData as AdBreak
import playback.PlaybackClock
import com.comcast.helio.source.dash.patch.DashManifestPatcher
import com.sky.core.player.sdk.common.PlaybackState
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemBase
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEventListener
import com.sky.core.player.sdk.sessionController.InternalPlaybackEventListener
import com.sky.core.player.sdk.sessionController.SessionMode
import com.sky.core.player.sdk.ui.VideoPlayerView
import com.sky.core.player.sdk.util.Capabilities
import com.sky.core.player.sdk.playerEngine.drm.DrmDelegate
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.launch
import logging.Logger
import logging.tag
import org.kodein.di.DI
import dash.patch.PassthroughDashManifestPatcher
import app.playout.PlayoutResponse

internal class VodPlayerEngineItemImpl(
    videoPlayerView: VideoPlayerView,
    capabilities: Capabilities,
    configuration: Configuration,
    playbackType: PlaybackType,
    internalPlaybackEventListener: InternalPlaybackEventListener?,
    drmDelegate: DrmDelegate?,
    kodein: DI,
    playerUseStrategy: SessionMode,
    overlayPlayer: Boolean,
) : PlayerEngineItemBase(
    videoPlayerView,
    capabilities,
    configuration,
    playbackType,
    internalPlaybackEventListener,
    drmDelegate,
    kodein,
    playerUseStrategy,
    overlayPlayer
) {
    private val logTag = tag()

    override var lastKnownPlayhead by LastKnownPlayheadProperty(0L, this)

    /**
     * Builds a PlaybackClock whose two values are both the engine position (0 without an engine),
     * converted to main-content time.
     */
    private fun buildAdBreakSet(adBreaks: List<AdBreak>) =
        toMainContentPosition(adBreaks, createHelioEngine()?.position ?: 0L).let { PlaybackClock(it, it) }

    /** [positionMs] with the ad breaks before it taken out, resolved on a pooled timeline entry. */
    private fun toMainContentPosition(adBreaks: List<AdBreak>, positionMs: Long): Long {
        val entry = stitchedTimelinePool.remove()
        resolveStitchedTimelineEntry(entry, adBreaks, positionMs)
        stitchedTimelinePool.offer(entry)
        return entry.mainContentPositionInMillis
    }

    override fun getAdBreakList(): List<AdBreak> = adBreaks

    override fun seekToPosition(playheadPositionInMillis: Long?) {
        lastKnownPlayhead = playheadPositionInMillis
    }

    /**
     * The buffered position in main content time, resolved on an entry of the stitched timeline pool.
     */
    override fun getDuration(): Long {
            // Falls back from the engine's buffered position to playheadPosition, then to 0.
            val positionMs = createHelioEngine()?.bufferedPosition ?: playheadPosition ?: 0L
            return toMainContentPosition(adBreaks, positionMs)
        }

    override val playheadPosition: Long?
        get() = lastKnownPlayhead

    override suspend fun refreshAdBreaks() {
        // Runs playbackTimeChanged only while the item is not initialized; afterwards this does
        // nothing.
        if (!isInitialized) playbackTimeChanged()
    }

    override fun updatePlayhead(playheadPosMs: Long) {
        // no-op in vod
    }

    private var lastReportedMainContentTimeMS: Long? = null

    override fun reportPlaybackProgress(playheadPosMs: Long, mainContentPlaybackTimeMS: Long) {
        // Starts one past the last reported time when playback moved forward, otherwise at the
        // current time, so consecutive forward reports never overlap. With last 1000 and now 1500
        // it notifies 1001..1500, while now 900 or a first call notifies only 900..900.
        val rangeStartMS = lastReportedMainContentTimeMS
            ?.takeIf { it < mainContentPlaybackTimeMS }
            ?.plus(1)
            ?: mainContentPlaybackTimeMS
        lastReportedMainContentTimeMS = mainContentPlaybackTimeMS
        cvCueTriggerController.notifyTriggersInPlayheadRange(rangeStartMS..mainContentPlaybackTimeMS)

    }

    override fun onAdBreaksLoaded(adBreakData: List<AdBreak>, assetType: PlaybackType) {
        // Loaded ad breaks reach the ad break source only with SSAI; onAdBreaksChanged forwards
        // them in either case.
        if (isSsaiEnabled) {
            Logger.d(logTag) { "setUpAdBreakMappers | SSAI: will use ssaiAdBreakManager" }
            getAdBreakSource().onAdBreaksReceived(adBreakData)
        } else {
            Logger.d(logTag) { "setUpAdBreakMappers | nothing to do (SSAI not enabled)" }
        }
    }

    override fun calcSeekableTimeRangeAndReportIfNew() {
        // Runs later on the main-thread scope, so the new clock is applied after this method
        // returns.
        mainThreadCoroutineScope.launch {
            val helioEngine = createHelioEngine()
            val defaultAdBreakSet = (helioEngine?.position ?: 0L).let { PlaybackClock(it, it) }
            val updatedAdBreakClockInfo = buildAdBreakSet(adBreaks)

            // With SSAI the raw engine position is used; without it, the main-content conversion
            // is used.
            val finalAdBreakClock =
                if (isSsaiEnabled)
                    defaultAdBreakSet
                else updatedAdBreakClockInfo

            // Skips applying and notifying when the chosen clock equals the one already held in
            // adPlaybackTracker.
            if (finalAdBreakClock == adPlaybackTracker) return@launch

            applyAdBreakSet(finalAdBreakClock)

            // Player items get both the raw and the converted clock, whichever was applied.
            forEachPlayerItem { onSeekableRangeChanged(defaultAdBreakSet, updatedAdBreakClockInfo) }
        }
    }

    /**
     * True only before initialization and when the stall checker's hasStalled reports a stall.
     */
    override fun isAdBreakActive(): Boolean = !isInitialized &&
            stallChecker.hasStalled(
                lastKnownPlayerState = currentPlayerState,
                lastKnownPlaybackSuppressionReason = suppressionReason,
                assetType = playoutResponse?.assetType,
                isPlayingOrWillPlayElteRo = false
            )

    override fun onAdBreaksChanged(adBreaks: List<AdBreak>) {
        getAdBreakSource().onAdBreaksReceived(adBreaks)
    }

    override fun findAdBreakById(adBreakId: String): AdBreak? = null

    override fun createAdBreakAction(
        playheadPosMs: Long,
        mainContentPlaybackTimeMS: Long
    ) = when {
        // Without SSAI the action reports both times to each listener; with SSAI there is no
        // action.
        !isSsaiEnabled -> {
            { it: PlayerEventListener -> it.onCurrentTimeChanged(playheadPosMs, mainContentPlaybackTimeMS) }
        }

        else -> null
    }

    override fun createMainContentAction(
        playheadPosMs: Long,
        mainContentPlaybackTimeMS: Long
    ): ((PlayerEventListener) -> Unit) {
        // With playhead 95000 and main content 65000, listeners get (95000, 65000) without SSAI
        // and (95000, 95000) with it.
        val playhead =
            if (!isSsaiEnabled) mainContentPlaybackTimeMS else playheadPosMs
        return { it: PlayerEventListener ->
            it.onCurrentTimeChanged(
                playheadPosMs,
                playhead
            )
        }
    }

    override fun buildManifestPatcher(response: PlayoutResponse): DashManifestPatcher =
        PassthroughDashManifestPatcher()

    private class LastKnownPlayheadProperty(
        initialValue: Long?,
        private val vod: VodPlayerEngineItemImpl
    ) : ObservableProperty<Long?>(initialValue) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: Long?,
            newValue: Long?
        ) {
            // Flags a pending seek only on a forward jump while PLAYING, as from 10000 to 15000. A
            // null on either side, or a seek already pending, leaves the flag unchanged.
            if (!vod.isSeekPending && oldValue != null && newValue != null) {
                vod.isSeekPending =
                    newValue > oldValue && vod.currentPlayerState == PlaybackState.PLAYING
            }
        }
    }

}
