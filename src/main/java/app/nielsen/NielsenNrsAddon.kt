/*
 * Reports Nielsen playback tracking to a NielsenWrapper, starting with a no-op wrapper and
 * swapping in a real one later. Live sessions get the real wrapper when the player is ready. VOD
 * sessions first wait for an NRS call, whose response is merged into the metadata. Actions sent
 * through runIfNielsenEnabled are queued in pendingActions until the swap, then flushed in order
 * under the instance lock. Player, ad and session callbacks drive a small state machine (paused,
 * seeking, waitingForUserInput, retrying, inAdBreak) that decides when playhead positions and
 * metadata reach the tracker.
 */
package app.nielsen

import addon.metadata.nielsen.TrackingEvent
import app.ads.playout.TimedMetaData
import app.metadata.model.VideoMetadata
import app.playout.PlayoutResponse
import app.playout.session.SessionMetadata
import app.player.errors.PlayerError
import app.player3.PlaybackItem
import app.player3.SessionOptions
import app.player3.UserMetadata
import ads.model3.Ad
import ads.model3.AdBreak
import playback2.VerificationType
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.DateProvider
import com.sky.core.player.addon.common.internal.util.NativeLogger
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import com.sky.core.player.sdk.addon.nielsen.NielsenConfiguration
import com.sky.core.player.sdk.addon.nielsen.internal.nrs.NrsHandler
import com.sky.core.player.sdk.addon.nielsen.internal.nrs.NrsResponse
import com.sky.core.player.sdk.common.ovp.PlaybackType
import kotlin.math.abs
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Instrumented
internal class NielsenNrsAddon(
    private val wrapperProvider: (Map<String, String>) -> NielsenWrapper,
    configuration: NielsenConfiguration,
    metadataAdapter: AddonMetadataAdapter<TrackingEvent>,
    private val nrsHandler: NrsHandler,
    private val dateProvider: DateProvider,
) : BaseNielsenAddon(configuration, metadataAdapter) {

    /* ------------------------------------------------------------
     * State
     * ------------------------------------------------------------ */
    private val logger = NativeLogger(logTag)
    /**
     * Last content position handed on by updatePlaybackTime, compared against metadata.sequence so
     * unchanged positions are not re-reported; reset to 0 on seek.
     */
    private var lastPlayheadPosition2 = 0L
    /**
     * Last ad position sent, so the ad playhead is only pushed when it moves by at least 1; reset
     * to 0 when an ad ends.
     */
    private var lastAdPosition = 0L
    private var seeking = false
    private var paused = false
    private var waitingForUserInput = false
    private var vodContent = false
    /**
     * Target of the latest seek in whole seconds, sent to the tracker on the next
     * nativePlayerWillPlay.
     */
    private var seekPosition = 0L

    /**
     * Volatile so reads of tracker outside the lock see the replacement. Until then, tracker calls
     * go to the NoOpNielsenWrapper instance.
     */
    @Volatile
    private var wrapper: NielsenWrapper = NoOpNielsenWrapper()

    // Actions held back until a real wrapper replaces the no-op one
    private val pendingActions = mutableListOf<() -> Unit>()

    /* ------------------------------------------------------------
     * Configuration
     * ------------------------------------------------------------ */

    override fun shouldHandleSession(
        sessionItem: PlaybackItem,
        sessionOptions: SessionOptions?,
        userMetadata: UserMetadata?,
        sessionMetadata: SessionMetadata
    ): Boolean {
        // Records assetType as a side effect even when the session is declined; later live/VOD
        // checks rely on it.
        assetType = sessionItem.playbackType
        return sessionItem.playbackType != PlaybackType.Preview
    }

    /* ------------------------------------------------------------
     * Wrapper Creation
     * ------------------------------------------------------------ */
    private fun createWrapper(): NielsenWrapper {
        logger.info("Creating Nielsen Wrapper")

        // The lambda logs every init tag, then builds the real wrapper from the same tags through
        // wrapperProvider.
        return LoggingNielsenWrapper {
            metadata.tags
                .forEach { (k, v) ->
                    logger.info("SDK init param: $k = $v")
                }

            wrapperProvider(metadata.tags)
        }
    }

    private fun resolveContentPosition(currentContentPosition: Long) =
        if (!PlaybackType.isLive(assetType)) {
            currentContentPosition
        } else {
            // Live playback reports the current clock time instead of the content position
            val time = dateProvider.currentDate.time
            // For example, a clock time of 90,500 ms becomes 90, since inWholeSeconds truncates.
            time.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds
        }

    /* ------------------------------------------------------------
     * NRS / Wrapper initialization
     * ------------------------------------------------------------ */

    @Synchronized
    private fun handleNrsResponse(response: NrsResponse?) {
        logger.run {
            val message = response?.toString() ?: "null"
            verbose("NRS response: $message")
        }

        // Only the no-op wrapper is replaced, so a wrapper already in place is kept.
        if (wrapper is NoOpNielsenWrapper) {
            wrapper = createWrapper()
        }

        // A null response skips the metadata update but still creates the wrapper and flushes the
        // queue.
        response?.let {
            applyMetadataUpdate { withResponse(it.data) }
        }

        // The wrapper must already be real here. Queued actions then reach it, and any
        // runIfNielsenEnabled call they make runs inline instead of adding to pendingActions while
        // it is being iterated.
        flushPendingActions()
    }

    /* ------------------------------------------------------------
     * Action Queueing
     * ------------------------------------------------------------ */

    @Synchronized
    private fun enqueueAction(action: () -> Unit) {
        logger.info("Enqueueing action, wrapper=$wrapper")
        // The check and the append share the lock with the swap-and-flush, so an action cannot be
        // queued after the flush has already run.
        if (wrapper is NoOpNielsenWrapper) {
            pendingActions += action
        } else {
            action()
        }
    }

    /**
     * Callers hold the lock: handleNrsResponse is synchronized, and nativePlayerReadyToPlay
     * flushes inside a block synchronized on this instance.
     */
    private fun flushPendingActions() {
        // Runs actions in the order they were queued, then drops them so none runs twice.
        pendingActions.forEach { it.invoke() }
        pendingActions.clear()
    }

    /* ------------------------------------------------------------
     * Tracking Helpers
     * ------------------------------------------------------------ */

    private fun maybeResumeTracking() {
        // Resumes only if nothing is waiting on user input. When it does, it reloads metadata
        // rather than restarting playback.
        if (!waitingForUserInput && paused) {
            paused = false
            sendMetadata()
        }
    }

    private fun pauseTracking() {
        if (!paused) {
            paused = true
            tracker.stop()
        }
    }

    /**
     * Goes through runIfNielsenEnabled, so it is queued while the wrapper is still the no-op one.
     * It loads metadata.metadata during an ad break and customAttributes otherwise.
     */
    private fun sendMetadata() {
        runIfNielsenEnabled {
            if (inAdBreak) {
                tracker.loadMetadata(metadata.metadata)
            } else {
                tracker.loadMetadata(metadata.customAttributes)
            }
        }
    }

    /* ------------------------------------------------------------
     * Ad Lifecycle
     * ------------------------------------------------------------ */

    private fun endAdBreakAction() {
        logger.info("OnAdBreakEnded")
        inAdBreak = false
        // The pause-then-resume pair stops the tracker and, unless waiting for user input, reloads
        // content metadata now that inAdBreak is false.
        pauseTracking()
        maybeResumeTracking()
        flushTracking()
    }

    private fun startAdBreakAction() {
        logger.info("OnAdBreakStarted")
        inAdBreak = true
    }

    private fun endAdAction() {
        logger.info("OnAdEnded")
        pauseTracking()
        lastAdPosition = 0L
    }

    private fun startAdAction() {
        logger.info("OnAdStarted")
        pauseTracking()
        maybeResumeTracking()
        // Only VOD ads restart the playhead at 0; live ads keep the clock-based position.
        if (inAdBreak && vodContent) {
            tracker.setPlayheadPosition(0)
        }
    }

    /* ------------------------------------------------------------
     * Public API / Overrides
     * ------------------------------------------------------------ */
    fun runIfNielsenEnabled(action: () -> Unit) {
        if (!nielsenEnabled) {
            logger.verbose("Nielsen is disabled, skipping action")
            return
        }

        enqueueAction(action)
    }

    override val tracker: NielsenWrapper get() {
        return wrapper
    }

    override fun updatePlaybackTime(currentTimeInMillis: Long, currentTimeWithoutSSAIinMillis: Long) {
        when {
            inAdBreak -> {
                val adPosition = metadata.timestamp
                // The playhead is only pushed when the ad position changes by at least 1.
                if (abs(adPosition - lastAdPosition) >= 1) {
                    lastAdPosition = adPosition
                    tracker.setPlayheadPosition(lastAdPosition)
                }
            }

            else -> {
                val contentPosition = metadata.sequence
                val delta = abs(contentPosition - lastPlayheadPosition2)
                // flushTracking runs before lastPlayheadPosition2 is updated, so its own delta
                // check sees the same change. For example, a sequence of 42 against a stored 40
                // gives a delta of 2, so it reports and then stores 42.
                if (!retrying && !seeking && delta >= 1) {
                    flushTracking()
                    lastPlayheadPosition2 = contentPosition
                }
            }
        }
    }

    override fun flushTracking() {
        // Nothing is reported while seeking, paused or waiting on user input, or when the position
        // has moved by less than 1 since the last stored value.
        val shouldSkip = seeking || paused || waitingForUserInput
        val delta = abs(metadata.sequence - lastPlayheadPosition2)
        if (!shouldSkip && delta >= 1) {
            val position = resolveContentPosition(metadata.sequence)
            tracker.setPlayheadPosition(position)
        }
    }

    override fun nativePlayerReadyToPlay() {
        if (!nielsenEnabled) return

        // Live sessions build the wrapper right away under the instance lock. VOD sessions wait
        // for the NRS callback, which takes the same lock through handleNrsResponse.
        if (PlaybackType.isLive(assetType)) {
            synchronized(this) {
                wrapper = createWrapper()
                flushPendingActions()
            }
        } else {
            logger.info("Starting NRS call for VOD content.")
            // The NRS call is keyed by metadata.name, and its result arrives through
            // handleNrsResponse.
            nrsHandler.callNrs(metadata.name) {
                handleNrsResponse(it)
            }
        }
    }

    override fun nativePlayerWillPause() {
        pauseTracking()
    }

    override fun nativePlayerWillPlay() {
        // The seek target is sent before seeking is cleared, so flushTracking below can report
        // positions again.
        if (seeking) {
            tracker.setPlayheadPosition(seekPosition)
        }
        seeking = false
        maybeResumeTracking()
        flushTracking()
    }

    override fun nativePlayerWillSeek(positionInMs: Long) {
        pauseTracking()
        // For example, 12,750 ms becomes 12 s, matching the whole-second positions used elsewhere.
        val position = positionInMs.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds
        seekPosition = position
        seeking = true
        // Cleared so the next content position after the seek always differs from the stored one
        // and gets reported.
        lastPlayheadPosition2 = 0L
    }

    override fun onAdBreakEnded(adBreak: AdBreak) = runIfNielsenEnabled {
        endAdBreakAction()
    }

    override fun onAdBreakStarted(adBreak: AdBreak) = runIfNielsenEnabled {
        startAdBreakAction()
    }

    override fun onAdEnded(adData: Ad, adBreak: AdBreak) = runIfNielsenEnabled {
        endAdAction()
    }

    override fun onAdStarted(adData: Ad, adBreak: AdBreak) = runIfNielsenEnabled {
        startAdAction()
    }

    override fun onSessionEndAfterContentFinished() {
        tracker.end()
    }

    override fun onSessionErrored() {
        nrsHandler.cancel()
        // An error mid-break only stops tracking, while an error in content ends the tracking
        // session.
        if (inAdBreak) {
            pauseTracking()
        } else {
            tracker.end()
        }
    }

    override fun onSessionKilled() {
        // Cancels any pending NRS call before ending, so its callback does not create a wrapper
        // for a dead session.
        nrsHandler.cancel()
        tracker.end()
    }

    override fun onTimedMetaData(timedMetaData: TimedMetaData) {
        if (timedMetaData.isNielsenMetaData()) {
            timedMetaData.getTag("text")?.let {
                tracker.sendID3(it)
            }
        }
    }

    override fun onPlayoutReceived(playoutResponse: PlayoutResponse, assetMetadata: VideoMetadata?) {
        metadata.tags.forEach { (key, value) ->
            logger.info("SDK init: $key = $value")
        }
        metadata.customAttributes.forEach { (key, value) ->
            logger.info("sessionDidStart: $key = $value")
        }
        vodContent = !PlaybackType.isLive(playoutResponse.playbackType)
        // Counts as at the start when there is no bookmark, no bookmark position, or a position of
        // exactly 0.
        val atStart = playoutResponse.bookmark?.positionMS?.let {
            it == 0L
        } ?: true

        runIfNielsenEnabled {
            tracker.play(metadata.attributes)
            tracker.loadMetadata(metadata.customAttributes)
            if (vodContent && atStart) {
                tracker.setPlayheadPosition(0)
            }
        }
        // Cleared right away even though the play call may still be queued, so a later
        // pauseTracking will stop the tracker.
        paused = false
    }

    override fun sessionDidRetry(
        playoutResponse: PlayoutResponse,
        assetMetadata: VideoMetadata?,
        mode: VerificationType
    ) {
        // The pause-then-resume cycle reloads metadata after the retry. Clearing retrying
        // afterwards lets updatePlaybackTime flush positions again.
        pauseTracking()
        maybeResumeTracking()
        retrying = false
    }

    override fun sessionWillRetry(error: PlayerError) {
        retrying = true
    }

    override fun updateAssetMetadata(assetMetadata: VideoMetadata?) {
        metadata.customAttributes.forEach { (key, value) ->
            logger.info("updateAssetMetadata: $key = $value")
        }
        // Stops tracking, queues a play with the updated attributes, then reloads customAttributes
        // if no user-input wait blocks the resume.
        pauseTracking()
        runIfNielsenEnabled {
            tracker.play(metadata.attributes)
        }
        maybeResumeTracking()
    }

    override fun userInputWaitEnded() {
        waitingForUserInput = false
        // Resumes only if tracking was paused, for example by userInputWaitStarted.
        maybeResumeTracking()
    }

    override fun userInputWaitStarted() {
        // Set before pausing so maybeResumeTracking and flushTracking stay blocked until
        // userInputWaitEnded.
        waitingForUserInput = true
        pauseTracking()
    }
}
