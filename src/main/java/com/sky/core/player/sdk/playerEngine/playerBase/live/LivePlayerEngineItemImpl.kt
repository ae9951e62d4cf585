/*
 * Runs live playback on top of PlayerEngineItemBase. It has two modes. When the session's ad break
 * data passes CvsdkElteRoUtil.isElteRo, an ElteRoAdController mapper holds model3 copies of the
 * breaks. While that mapper is enabled, each tick goes through elteRoPlaybackTimeChanged, the
 * seekable range is pinned to the playhead, and player errors are reported as ad errors. An
 * ElteRoCompleteEvent disables the mapper and switches to the normal live path. On that path,
 * ticks run playbackTimeChanged, then update the live-edge delta, which is reported at most once
 * per 60 s of clock time. Only a mapper created by setUpAdBreakMappers before buildManifestPatcher
 * runs is wrapped into the patcher.
 */
package com.sky.core.player.sdk.playerEngine.playerBase.live

import app.ads.ElteRoSetUpData
import app.playout.PlayoutResponse
import app.position.DatePosition
import app.position.Position2
import app.position.TimePosition
import app.player.errors.PlayerError
import ads.model3.Ad
import ads.model3.AdBreak as Model3AdBreak
import ads.model3.AdOrigin as Model3AdOrigin
import ads.model3.AdPosition as Model3AdPosition
import com.sky.core.player.addon.common.ads.AdBreakData as AdBreak
import com.comcast.helio.ads.Scte35Signal
import com.comcast.helio.api.HelioVideoEngineBuilder
import com.comcast.helio.source.dash.patch.DashManifestPatcher
import com.comcast.helio.subscription.AdCompleteEvent
import com.comcast.helio.subscription.AdStartedEvent
import com.comcast.helio.subscription.ElteRoCompleteEvent
import com.comcast.helio.subscription.PlayerErrorEvent
import com.sky.core.player.sdk.common.PlaybackState
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemBase
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEventListener
import com.sky.core.player.sdk.scte35.ScteSignal
import com.sky.core.player.sdk.sessionController.InternalPlaybackEventListener
import com.sky.core.player.sdk.sessionController.SessionMode
import com.sky.core.player.sdk.ui.VideoPlayerView
import com.sky.core.player.sdk.util.CvsdkElteRoUtil
import com.sky.core.player.sdk.util.Capabilities
import dash.patch.PassthroughDashManifestPatcher
import kotlin.math.max
import kotlin.properties.Delegates
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import playback.PlaybackClock
import eltero.DefaultHelioAdMapper
import eltero.ElteRoAdController
import eltero.ElteRoAdManager
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import player.dash.DashManifestPatcherImplArgs
import player.dash.DashManifestPatcherWithAdBreaks
import player.stall.PrerollStalledException
import com.sky.core.player.sdk.playerEngine.drm.DrmDelegate
import logging.logDebug2
import logging.logError2
import logging.logTag
import streaming2.VariantResolution

internal class LivePlayerEngineItemImpl(
    videoPlayerView: VideoPlayerView,
    capabilities: Capabilities,
    configuration: Configuration,
    playbackType: PlaybackType,
    internalPlaybackEventListener: InternalPlaybackEventListener?,
    drmDelegate: DrmDelegate?,
    kodein: DI,
    playerUseStrategy: SessionMode,
    overlayPlayer: Boolean
) : PlayerEngineItemBase(
    videoPlayerView, capabilities, configuration, playbackType, internalPlaybackEventListener,
    drmDelegate, kodein, playerUseStrategy, overlayPlayer
) {
    companion object {
        /**
         * Lower bound for a requested DVR window in createPlaybackConfig, so 45_000 becomes 60_000
         * while 120_000 is kept.
         */
        private const val DVR_WINDOW_MIN_ALLOWED_MS = 60_000L
    }

    private val logTag2 = logTag()

    /**
     * Set from the player's duration in updateLiveOffset; the debug view is told only when the
     * value changes to a non-null value.
     */
    private var lastKnownLiveEdgeDelta: Long? by Delegates.observable<Long?>(null) { _, old, new ->
        if (old != new && new != null) {
            debugVideoView?.onTimeDeltaChanged(new)
        }
    }

    /**
     * Written only by reportLiveOffsetIfDue, so listeners hear a delta only when it is due and
     * differs from the last reported one; the same delta twice is not sent again.
     */
    private var lastKnownReportedLiveEdgeDelta: Long? by Delegates.observable<Long?>(null) { _, old, new ->
        if (old != new && new != null) {
            reportLiveOffset(new)
        }
    }

    /**
     * Clock time of the last report; starting at 0 lets the first delta through as soon as the
     * clock reads at least 60000.
     */
    private var lastLiveOffsetReportMs = 0L
    /**
     * Non-null only after setUpAdBreakMappers saw eltero data; reset to null when recovery fails,
     * which makes isElteRoActive false.
     */
    private var elteRoMapper: ElteRoAdManager? = null
    /** The session's ad breaks the eltero mapper was given (it holds their model3 copies). */
    private var elteRoAdBreaks: List<AdBreak> = emptyList()

    /**
     * Stays silent during a stream switch or when either value is null. Example: 1000 to 1500
     * while PLAYING with no enabled mapper sets playingAfterElteRo true; 1500 to 1500 sets it
     * false.
     */
    override var lastKnownPlayhead: Long? by Delegates.observable<Long?>(0L) { _, oldValue, newValue ->
        if (isStreamSwitching()) return@observable
        // Must come before the non-null assertions on the next line.
        if (null in listOf(oldValue, newValue)) return@observable
        val isPlayingAfterElteRo =
            elteRoMapper?.isEnabled != true && newValue!! > oldValue!! && playerState == PlaybackState.PLAYING
        playingAfterElteRo = isPlayingAfterElteRo
    }

    /**
     * Written as a side effect of createDashManifestPatcher; while null, computeSeekableRange
     * treats merging as two-step.
     */
    private var mergingStrategy: LiveMpdUriResolver? = null

    /**
     * The player's buffered position, falling back to the playhead and then 0.
     */
    override fun getDuration(): Long = getPlayerControl()?.bufferedPosition ?: playheadPosition ?: 0L

    /**
     * AdComplete events are always handled, while AdStarted events are dropped by
     * onHelioAdEventLive unless eltero is active.
     */
    override fun configureBuilder(builder: HelioVideoEngineBuilder) {
        super.configureBuilder(builder)
        builder.subscribe(AdCompleteEvent::class.java) { event -> onAdBreakEvent(event) }
        builder.subscribe(AdStartedEvent::class.java) { event -> onHelioAdEventLive(event) }
    }

    /**
     * The mapper is disabled first, so that isElteRoActive is false for the steps after it.
     * The seekable range then switches from the preroll clock to the live window.
     */
    override fun onEvent(event: ElteRoCompleteEvent) {
        elteRoMapper?.disable()
        forEachPlayerItem { onPlaybackEnded() }
        calcSeekableTimeRangeAndReportIfNew()
        stopAdTracking()
    }

    /**
     * Passes the eltero flag to the stall checker; elteRoPlaybackTimeChanged uses this as the gate
     * before its own stall check at the playhead.
     */
    override fun isAdBreakActive() =
        stallChecker.hasStalled(playerState, playbackSuppressionReason, playoutResponse?.assetType, isElteRoActive())

    /**
     * Null when no mapper exists, so the builder then gets no eltero setup data.
     */
    override fun createDrmSession(): ElteRoSetUpData? = elteRoMapper?.getSetUpData()

    override fun updatePlayhead(playheadPosMs: Long) {
        // Hands the cue triggers the span between the stored and new playhead, ordered so backward
        // moves work: 5000 then 3000 gives 3000..5000. Returns early while there is no stored
        // playhead.
        cvCueTriggerController.notifyTriggersInPlayheadRange((playheadPosition ?: return).let { minOf(it, playheadPosMs)..maxOf(it, playheadPosMs) })
    }

    /**
     * Only while eltero is active: the mapper's model3 break is mapped back to the session's
     * AdBreak by identifier. Otherwise null, so onAdBreakEvent then sends no onAdFinished.
     */
    override fun findAdBreakById(adBreakId: String): AdBreak? =
        if (isElteRoActive()) elteRoMapper?.findAdBreak(adBreakId)?.let { found -> elteRoAdBreaks.firstOrNull { it.identifier == found.identifier } } else null

    override fun setAdBreaks(adBreaks: List<AdBreak>) {
        // Same hand-off as the SSAI branch of setUpAdBreakMappers.
        getAdBreakSource().onAdBreaksReceived(adBreaks)
    }

    /**
     * A start date wins. Otherwise the DVR window is floored at 60 s; without a window, this uses
     * the value that resolveMergingStrategy treats like an unset window.
     */
    override fun createPlaybackConfig(): Position2 = options.startAtDate?.let(::DatePosition)
        ?: TimePosition(
            options.dvrWindowMs?.let { dvrWindow -> max(dvrWindow, DVR_WINDOW_MIN_ALLOWED_MS) }
                ?: -9223372036854775807L
        )

    /**
     * Same span notification as updatePlayhead; the main-content time is not used.
     */
    override fun reportPlaybackProgress(playheadPosMs: Long, mainContentPlaybackTimeMS: Long) {
        cvCueTriggerController.notifyTriggersInPlayheadRange((playheadPosition ?: return).let { minOf(it, playheadPosMs)..maxOf(it, playheadPosMs) })
    }

    /**
     * Merging needs a live asset and a resolution mode other than DISABLED. With a mapper, the
     * merging patcher is wrapped so ad breaks can be added. With merging off, the passthrough
     * patcher is used even if a mapper exists.
     */
    override fun buildManifestPatcher(response: PlayoutResponse): DashManifestPatcher =
        (PlaybackType.isLive(response.assetType) &&
            response.variantResolution.getMode() != VariantResolution.ResolutionMode.DISABLED)
            .let { isMergingEnabled ->
                when {
                    elteRoMapper != null && isMergingEnabled ->
                        DashManifestPatcherWithAdBreaks(
                            elteRoAdBreakManager = elteRoMapper!!,
                            delegate = createDashManifestPatcher(response.variantResolution)
                        )
                    isMergingEnabled -> createDashManifestPatcher(response.variantResolution)
                    else -> PassthroughDashManifestPatcher()
                }
            }

    /**
     * Rebuilds the player on the main scope. The volume is read before stop and release, because
     * the new player starts without it. Fresh setup data from the mapper is fed to the builder
     * before play. Any exception drops the mapper and raises a fatal error.
     */
    override fun attemptElteRoRecovery() {
        if (isElteRoActive()) {
            mainThreadCoroutineScope.launch {
                try {
                    val previousVolume = getPlayerControl()?.volume
                    stop()
                    getPlayerControl()?.let {
                        setTransitioning(true)
                        it.release()
                    }
                    setPlayer(null)
                    // createDrmSession reads the mapper's current setup data, not the data from
                    // the first start.
                    getHelioBuilder().setElteRoSetUpData(createDrmSession())
                    play()
                    if (null != previousVolume) {
                        getPlayerControl()?.volume = previousVolume
                    }
                } catch (err: Exception) {
                    logError2(logTag2, err) { "attemptElteRoRecovery error" }
                    // Clearing the mapper makes later ticks take the normal live path.
                    elteRoMapper = null
                    notifyPlayerFatalError(err, true)
                }
            }
        }
    }

    /**
     * Listener calls are dispatched on the main scope, because the observer can fire from the
     * ticker's context.
     */
    private fun reportLiveOffset(delta: Long) {
        mainThreadCoroutineScope.launch {
            forEachPlayerItem {
                liveEdgeDeltaUpdated(delta)
            }
        }
    }

    /**
     * Example: last report at 100_000 and now 150_000 gives 50_000, so nothing is sent; at 160_000
     * the delta is reported and the time is stored.
     */
    private fun reportLiveOffsetIfDue() {
        val delta = lastKnownLiveEdgeDelta

        delta?.let {
            val currentTimeMS = clock.currentTime()
            val deltaMS = currentTimeMS - lastLiveOffsetReportMs
            if (deltaMS >= 60000) { // 60 seconds in millis (60 * 1000)
                lastLiveOffsetReportMs = currentTimeMS
                lastKnownReportedLiveEdgeDelta = it
            }
        }
    }

    /**
     * Empty whenever SSAI is off, even while eltero breaks are loaded.
     */
    override fun getAdBreakList(): List<AdBreak> =
        if (isSsaiEnabled) {
            getAdBreakSource().obtainAdBreaks()
        } else {
            emptyList()
        }

    /**
     * The eltero check comes first, so eltero data never reaches the SSAI source. The mapper gets
     * model3 copies, while the session objects are kept in elteRoAdBreaks so findAdBreakById can
     * return them.
     */
    override fun setUpAdBreakMappers(adBreakData: List<AdBreak>, assetType: PlaybackType) {
        if (CvsdkElteRoUtil.isElteRo(adBreakData, assetType)) {
            logDebug2(logTag2) { "setUpAdBreakMappers | isElteRo: creating elteRoAdBreakMapper" }
            val mapper = ElteRoAdController(
                DefaultHelioAdMapper(::handleHelioAdBreakCreationError, ::handleHelioAdCreationError)
            )
            mapper.setAdBreaks(adBreakData.map { it.toModel3() })
            elteRoAdBreaks = adBreakData
            elteRoMapper = mapper
            return
        }
        if (isSsaiEnabled) {
            logDebug2(logTag2) { "setUpAdBreakMappers | SSAI: will use ssaiAdBreakManager" }
            getAdBreakSource().onAdBreaksReceived(adBreakData)
            return
        }
        logDebug2(logTag2) { "setUpAdBreakMappers | nothing to do (neither SSAI nor has live pre-roll)" }
    }

    /**
     * True means the error was consumed as an eltero ad error; false hands it back to the caller.
     */
    override fun handlePlayerError(event: PlayerErrorEvent): Boolean {
        val error = event.error.exception
        if (isElteRoActive()) {
            handleElteRoPlayerError(error)
            return true
        }
        return false
    }

    /**
     * Stall exceptions get code LPS and the message "Playback stalled (pre-roll failed)"; any
     * other error gets IAD. Nothing is sent when no break and ad are selected.
     */
    private fun notifyElteRoError(adBreakAndAd: Pair<ads.model3.AdBreak, Ad>?, error: Exception) {
        val isPrerollStalled = error is PrerollStalledException
        val errorCode = if (isPrerollStalled) "LPS" else "IAD"
        val message = if (isPrerollStalled) "Playback stalled".suffixPreRollFailedMessage() else "Invalid Ad received"
        adBreakAndAd?.let { (adBreak, ad) ->
            forEachPlayerItem {
                onAdError2(PlayerError(errorCode, message, false, cause = error), ad, adBreak)
            }
        }
    }

    /**
     * GRADUAL with no window, or with the unset-window value, gives ThreeSteeps. An explicit
     * window, such as 120000, gives TwoSteps, as does every other mode.
     */
    private fun resolveMergingStrategy(solvaRiaResolution: VariantResolution): LiveMpdUriResolver.MergingStrategy {
        val resolvedMergingStrategy =
            if (solvaRiaResolution.getMode() == VariantResolution.ResolutionMode.GRADUAL) {
                // get dvrWindow only if it has been set
                when (options.dvrWindowMs) {
                    null -> LiveMpdUriResolver.MergingStrategy.ThreeSteeps
                    -9223372036854775807L -> LiveMpdUriResolver.MergingStrategy.ThreeSteeps
                    else -> LiveMpdUriResolver.MergingStrategy.TwoSteps
                }
            } else {
                LiveMpdUriResolver.MergingStrategy.TwoSteps
            }
        logDebug2(logTag2) { "Resolved merging strategy: $resolvedMergingStrategy" }

        return resolvedMergingStrategy
    }

    /**
     * Takes the player's duration, read on the main context, as the live-edge delta, then applies
     * the 60 s throttle.
     */
    private suspend fun updateLiveOffset() {
        val playerPosition = withContext(mainThreadCoroutineScope.coroutineContext) {
            getPlayerControl()?.duration
        }
        lastKnownLiveEdgeDelta = playerPosition
        reportLiveOffsetIfDue()
    }

    private fun isElteRoActive(): Boolean = elteRoMapper?.isEnabled == true

    /**
     * The mapper records the ad error, and listeners get it with the current break and ad. The
     * fatal error is raised even when there is no mapper.
     */
    private fun handleElteRoPlayerError(err: Exception) {
        logDebug2(logTag2) { "handleElteRoPlayerError for $err" }
        elteRoMapper?.let { mapper ->
            mapper.reportAdError()
            notifyElteRoError(mapper.currentAdBreakAndAd, err)
        }
        notifyPlayerFatalError(err, true)
    }

    /**
     * Reads the position on the main context. A stall at that position becomes a
     * PrerollStalledException. The ad position, if the mapper resolves one, is queued before the
     * time update, so listeners get them in that order on the main scope.
     */
    private suspend fun elteRoPlaybackTimeChanged() {
        if (isInitialized) return
        val playhead = withContext(mainThreadCoroutineScope.coroutineContext) {
            getPlayerControl()?.position ?: 0L
        }
        if (isAdBreakActive()) {
            if (isPlayerStalled(playhead)) {
                handleElteRoPlayerError(PrerollStalledException())
            }
        }
        val eventMethods = mutableListOf<(PlayerEventListener) -> Unit>()

        elteRoMapper?.getAdPosition(playhead)?.let { position ->
            eventMethods += { listener -> listener.onAdPositionChanged(position.adPositionMillis, position.adBreakPositionMillis, position.ad, position.adBreak) }
        }

        eventMethods += { listener -> listener.onCurrentTimeChanged(playhead) }

        // Only records the playhead, which runs the lastKnownPlayhead observer; the player is not
        // moved.
        seekToPosition(playhead)
        mainThreadCoroutineScope.launch {
            eventMethods.forEach { forEachPlayerItem { it(this) } }
        }
    }

    /**
     * Listeners are told only when the new range differs from the stored one.
     */
    protected override fun calcSeekableTimeRangeAndReportIfNew() {
        mainThreadCoroutineScope.launch {
            val seekableRange = computeSeekableRange()
            if (seekableRange != adPlaybackTracker) {
                adPlaybackTracker = seekableRange
                forEachPlayerItem {
                    onSeekableRangeChanged(adPlaybackTracker)
                }
            }
        }
    }

    /**
     * While eltero is active, the range has zero width at the position. Otherwise the start is
     * moved 60 s in when the window allows: start 0 and end 300000 give 60000..300000, while end
     * 40000 keeps start 0. Without a player status, the stored range is kept.
     */
    private fun computeSeekableRange() = when {
        isElteRoActive() -> (getPlayerControl()?.position ?: 0L).let { PlaybackClock(it, it) }
        else ->
            getPlayerControl()?.status?.run {
                // Nudge the player back slightly when the seekable window is not yet known
                if (adPlaybackTracker.startInMillis == 0L && duration > 0L && seekableWindowMs > 0L && this.start + seekableWindowMs > end) {
                    // This runs only while the stored range still starts at 0 and start plus
                    // seekableWindowMs reaches past end.
                    getPlayerControl()?.seek(-10L, null)
                }

                PlaybackClock(
                    when {
                        (start + 60_000L) > end -> start
                        start > end -> end - 1
                        else -> start + 60_000L
                    }, // start
                    end,
                    getStreamStartTimeMs(),
                    mergingStrategy?.isTwoStepMerging() ?: true
                )
            } ?: adPlaybackTracker
    }

    /**
     * Storing the resolver in the field is what lets computeSeekableRange read its two-step flag;
     * the patcher itself comes from DI with that resolver as an argument.
     */
    private fun createDashManifestPatcher(solvaRiaResolution: VariantResolution): DashManifestPatcher {
        val kodein = this.kodein
        return kodein.direct.run {
            val mergingStrategy = createMergingStrategy(solvaRiaResolution)
            this@LivePlayerEngineItemImpl.mergingStrategy = mergingStrategy
            instance<DashManifestPatcherImplArgs, DashManifestPatcher>(arg = DashManifestPatcherImplArgs(true, mergingStrategy))
        }
    }

    private fun createMergingStrategy(solvaRiaResolution: VariantResolution): LiveMpdUriResolver =
        LiveMpdUriResolver(solvaRiaResolution, urlUtil, resolveMergingStrategy(solvaRiaResolution))

    override val playheadPosition: Long? get() = lastKnownPlayhead

    override fun seekToPosition(playhead: Long?) {
        lastKnownPlayhead = playhead
    }

    /**
     * Outside eltero, AdStarted events are ignored here.
     */
    private fun onHelioAdEventLive(event: AdStartedEvent) {
        if (isElteRoActive()) {
            onAdIdReceived(event)
            handleAdEvent(event)
        }
    }

    /**
     * first throws if the found break has no ad with the event's id. In eltero mode the mapper's
     * selection is then cleared, so it does not point at a finished ad.
     */
    private fun onAdBreakEvent(event: AdCompleteEvent) {
        onAdIdReceived(event)
        val adBreak = findAdBreakById(event.adBreakId)

        if (adBreak != null) {
            val ad = adBreak.ads.first { it.identifier == event.adId }
            forEachPlayerItem { onAdFinished(ad.toModel3(), adBreak.toModel3()) }
        }

        if (isElteRoActive()) {
            elteRoMapper?.selectAdBreakAndAd(null)
        }
    }

    /**
     * The range is recomputed first. onAdStarted2 is sent only if the mapper returns a break and
     * ad for the ids.
     */
    private fun handleAdEvent(event: AdStartedEvent) {
        calcSeekableTimeRangeAndReportIfNew()
        val adBreakAndAd = elteRoMapper?.selectAdBreakAndAd(event.adBreakId to event.adId)
        adBreakAndAd?.let { (adBreak, ad) ->
            forEachPlayerItem { onAdStarted2(ad, adBreak) }
        }
    }

    /**
     * Before initialization with the live edge locked, a playhead more than 30 s behind the range
     * end snaps forward. Example: end 600000 and playhead 560000 seek to 600000; 580000 is left
     * alone.
     */
    protected override fun onPlayheadPositionChanged(playheadPosMs: Long) {
        if (!isInitialized) {
            val window = adPlaybackTracker.endInMillis - 30_000
            if (playerStates.isLiveEdgeLocked() && playheadPosMs < window) {
                seekToLiveEdge(adPlaybackTracker.endInMillis)
            }
        }
    }

    /**
     * The eltero path replaces the normal one; live offset is updated only outside eltero.
     */
    override suspend fun runTicker() {
        if (isInitialized) return
        if (isElteRoActive()) {
            elteRoPlaybackTimeChanged()
            return
        }
        playbackTimeChanged()
        updateLiveOffset()
    }

    /**
     * Live ad breaks and main content both report only the playhead time.
     */
    protected override fun createAdBreakAction(
        playheadPosMs: Long,
        mainContentPlaybackTimeMS: Long,
    ): (PlayerEventListener) -> Unit {
        return { listener: PlayerEventListener ->
            listener.onCurrentTimeChanged(playheadPosMs)
        }
    }

    protected override fun createMainContentAction(
        playheadPosMs: Long,
        mainContentPlaybackTimeMS: Long,
    ): (PlayerEventListener) -> Unit {
        return { listener: PlayerEventListener ->
            listener.onCurrentTimeChanged(playheadPosMs)
        }
    }

    /**
     * The first element of each pair becomes a Long. The same list goes to listeners and the
     * subtitle remover.
     */
    protected override fun onAdSignal(signal: Scte35Signal) {
        val scteSignals = signal.data.map { ScteSignal(it.first.toLong(), it.second) }
        forEachPlayerItem { onScteSignals(scteSignals) }
        stuckSubtitleRemover.onScteSignals(scteSignals)
    }
}

/** The message with the pre-roll failure note appended, as the live pre-roll errors report it. */
private fun String.suffixPreRollFailedMessage(): String = "$this (pre-roll failed)"

/** The eltero controller and the players' ad callbacks take the model3 shape of the session's AdBreakData (same fields, same enum names). */
private fun AdBreak.toModel3(): Model3AdBreak {
    // Enum fields are converted by name, so enumValueOf throws if a name is missing in the model3
    // enum.
    val original = Model3AdBreak.Original(
        identifier, ads.map { it.toModel3() }, totalDuration, positionWithinStream?.toModel3(),
        enumValueOf(playerType.name), enumValueOf(streamType.name), startTime,
        Model3AdOrigin(enumValueOf(eventSource.type.name), enumValueOf(eventSource.source.name)), cueDuration, isDoubleBoxAdBreak,
    )
    // A modified break is built from its originalStartTime, then turned modified at the session's
    // startTime.
    return if (this is AdBreak.SSAIModified) original.copy(startTime = originalStartTime).toModified(startTime) else original
}

/**
 * Arguments are positional, so the field order must match Ad's constructor; status is converted by
 * name.
 */
private fun com.sky.core.player.addon.common.ads.AdData.toModel3() = Ad(
    name, identifier, advertiser, duration, system, streamUrl, enumValueOf(status.name), positionWithinAdBreak?.toModel3(),
    streamFormat, clickUrl, skipOffset, adTagUrl, creativeId, creativeAdId,
)

/**
 * The position type is converted by enum name.
 */
private fun com.sky.core.player.addon.common.ads.AdPosition.toModel3() = Model3AdPosition(index, totalNumber, enumValueOf(type.name))
