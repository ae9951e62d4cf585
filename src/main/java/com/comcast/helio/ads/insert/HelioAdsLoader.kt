package com.comcast.helio.ads.insert

import androidx.media3.common.Player
import androidx.media3.common.util.Util
import com.comcast.helio.ads.AlternateContentLoader
import com.comcast.helio.ads.AsyncAltContentProvider
import com.comcast.helio.subscription.EventSubscriptionManager
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import androidx.media3.common.AdViewProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.io.IOException

/**
 * Helio Ads Loader is responsible to manage AdBreaks and AdsMediaSources
 */
class HelioAdsLoader internal constructor(
    private val eventSubscriptionManager: EventSubscriptionManager,
    asyncAltContentProvider: AsyncAltContentProvider,
    resumePositionMs: Long,
    adsId: Any,
) : AdsLoader, Player.Listener {

    // Tracker for ad-related playback events and state updates
    private var adEventTracker: AdPlaybackEventTracker? = null

    // Listener for ad playback events, notifying the player of state changes
    private var eventListener: AdsLoader.EventListener? = null

    // Controller for managing the lifecycle of ad break content and applying updates
    private var adPlaybackStateHolder: AdPlaybackStateHolder? = null

    // Attached player
    private var player: Player? = null

    // Cached playback position in milliseconds
    private var contentPositionMs = 0L

    // Cached buffered position in milliseconds
    private var bufferedPositionMs = 0L

    // Last seek position in milliseconds, used to prevent redundant seeks
    private var lastSeekPositionMs = 0L

    // Helper for ad playback state calculations and seek adjustments
    private val adPlaybackStateHelper = AdPlaybackStateHelper()

    // List of unique identifiers for ad breaks to prevent duplicate initialization
    private val adBreakIds = ArrayList<String>()


    /**
     * Runs for each alternate-content response; work is moved onto the main thread.
     */
    private val altContentLoader = AlternateContentLoader(
        asyncAltContentProvider,
        eventSubscriptionManager
    ) { response ->
        runBlocking {
            // launch returns at once, so runBlocking does not wait for this block to finish.
            CoroutineScope(Dispatchers.Main).launch {
                // If new response or first response
                if (adBreakIds != response.map { it.id } || adBreakIds.isEmpty()) {
                    // Track the ad break ids
                    adBreakIds.clear()
                    adBreakIds.addAll(response.map { it.id })

                    // Init adEventTracker
                    adEventTracker = AdPlaybackEventTracker(
                        eventSubscriptionManager,
                        response.map { it.id },
                        response.map { it.ads.map { it.id } },
                        ::updatePlaybackStateOnAdComplete
                    )

                    // Holder Initialization
                    adPlaybackStateHolder = AdPlaybackStateHolder(adsId, response)

                    // Called with conditioning off: groups before the target are marked played,
                    // but the target group is not seeked into.
                    var adjustedResumePositionMs = getAdjustedPositionMs(resumePositionMs, false)
                    val currentPlayerPositionMs = readPlayerPositionMs()

                    // If the response has provided a new resumePosition or the current player position is different from the adjustedResumePositionMs >> use it
                    if (resumePositionMs != adjustedResumePositionMs && adjustedResumePositionMs != lastSeekPositionMs) {
                        seekPlayerTo(adjustedResumePositionMs)
                    } else if (currentPlayerPositionMs > 0 && currentPlayerPositionMs != adjustedResumePositionMs) {
                        // Recomputing with the player position reapplies the ad state for that
                        // position; the player seeks to the raw value.
                        adjustedResumePositionMs = getAdjustedPositionMs(currentPlayerPositionMs, false)
                        seekPlayerTo(currentPlayerPositionMs)
                    }
                    // Remembered so the same target is not sought again on the next response.
                    lastSeekPositionMs = adjustedResumePositionMs

                    // Notify event listener on state change
                    adPlaybackStateHolder?.notifyEventListener(eventListener)
                }
            }
        }
    }

    /**
     * Adjusts playback state based on seek parameters.
     *
     * @param adjustedSeekParameters Calculated seek parameters.
     * @param performBreakConditioning Indicates if break conditioning should be applied.
     */
    private fun applySeekAdjustments(
        adjustedSeekParameters: AdjustedSeekParameters,
        performBreakConditioning: Boolean
    ) {
        // Does nothing until the first response has created the holder.
        adPlaybackStateHolder?.let { holder ->
            holder.reset()

            // Apply conditioning logic based on seek parameters
            holder.getAdGroupTimesUs().forEachIndexed { index, adGroupTimeUs ->
                if (index == adjustedSeekParameters.adGroupIndex && performBreakConditioning) {
                    holder.seekInAdGroup(index, adjustedSeekParameters.seekPositionInAdGroupUs)
                } else if (adGroupTimeUs < adjustedSeekParameters.seekPositionInContentUs) {
                    holder.skipAdGroup(index) // Mark ads as played based on seek position
                }
            }

            // Notify event listener on state change
            holder.notifyEventListener(eventListener)
        }
    }


    /**
     * Computes the content or buffered position from the player, or returns the
     * cached value when no player is set.
     */
    private fun getPlaybackPositionMs(isBuffered: Boolean): Long = player?.run {
        // Without a player, the last cached position is returned; setPlayer resets the cache to 0.
        adPlaybackStateHelper.getPlaybackPositionMs(
            adPlaybackStateHolder,
            isPlayingAd,
            if (isBuffered) bufferedPosition else currentPosition,
            currentAdGroupIndex,
            currentAdIndexInAdGroup,
            contentPosition
        )
    } ?: if (isBuffered) bufferedPositionMs else contentPositionMs

    /**
     * Computes total ad duration for the server side ads source.
     *
     * @return total ad duration in us.
     */
    fun getTotalAdDurationUs(): Long {
        // Returns 0 before any response has arrived.
        adPlaybackStateHolder?.let { holder ->
            return adPlaybackStateHelper.getTotalAdDurationUs(holder)
        } ?: return 0L
    }

    /**
     * Computes the media content position for the server side ads source.
     *
     * @return The Content position in MS.
     */
    fun getContentPositionMs(): Long = getPlaybackPositionMs(false)

    /**
     * Computes the buffered media content position for the server side ads source.
     *
     * @return The buffered Content position in MS.
     */
    fun getBufferedPositionMs(): Long = getPlaybackPositionMs(true)


    /**
     * Updates the ad playback state based on a new content position.
     *
     * @param positionMs New content position in milliseconds.
     * @param performBreakConditioning Flag indicating whether to perform break conditioning.
     * @return COmputed position in MS.
     */
    fun getAdjustedPositionMs(
        positionMs: Long,
        performBreakConditioning: Boolean = true
    ): Long {
        // The input is converted from milliseconds to microseconds for the calculation.
        val adjustedSeekParameters = adPlaybackStateHelper.adjustSeekParameters(
            Util.msToUs(positionMs),
            adPlaybackStateHolder
        )

        // Changes the played state of the holder as a side effect of the position calculation.
        applySeekAdjustments(adjustedSeekParameters, performBreakConditioning)

        // Adjust position to prevent ad conflicts and return player seek position
        return adjustPositionForAdBreak(Util.usToMs(adjustedSeekParameters.seekPositionInContentUs))
    }


    /**
     * Adjusts a seek position to prevent conflicts with ad break start times.
     * This ensures that when a user seeks to a position in the content, we shift the playback slightly back
     * (1000ms at or before the start, otherwise 1ms) to avoid overlapping with an ad break.
     *
     * @param adjustedPositionMs The calculated seek position after considering ad breaks, in milliseconds.
     * @return The adjusted seek position in milliseconds.
     */
    private fun adjustPositionForAdBreak(adjustedPositionMs: Long): Long {
        // Compares at millisecond precision, so times that round to the same millisecond count as
        // a match.
        return if (adPlaybackStateHolder?.getAdGroupTimesUs()?.any { Util.usToMs(it) == adjustedPositionMs } == true) {
            // At 0 the result is -1000; elsewhere it moves back 1 ms so the position is just
            // before the ad group.
            adjustedPositionMs - if (adjustedPositionMs <= 0) 1_000 else 1
        } else {
            adjustedPositionMs
        }
    }

    /**
     * Sets the player. A player should only be set if changing the ad media source.
     *
     * @param player The player to use.
     */
    override fun setPlayer(player: Player?) {
        this.player?.removeListener(this)
        this.player = player

        // Clears cached positions so a new player does not see values from the previous one.
        contentPositionMs = 0L
        bufferedPositionMs = 0L

        player?.let {
            // Registers this loader as a listener on the new player.
            it.addListener(this)
        }
    }

    /**
     * Retrieves the current playback position in milliseconds.
     * This position is either obtained from the player or set externally.
     *
     */
    private fun readPlayerPositionMs() = player?.currentPosition ?: Util.usToMs(getTotalAdDurationUs())

    /**
     * Seeks the player to a specified position.
     *
     * @param positionMs The position in milliseconds to seek to.
     */
    private fun seekPlayerTo(positionMs: Long) {
        player?.seekTo(positionMs)
    }

    /**
     * Marks an ad as played, resets the ad resume position and notifies the event listener.
     *
     * @param adBreakIndex The index of the ad group containing the ad.
     * @param adIndexInAdGroup The index of the ad within the group.
     * @return True if the ad was marked as played, otherwise false.
     */
    private fun updatePlaybackStateOnAdComplete(adBreakIndex: Int, adIndexInAdGroup: Int): Boolean {
        // Called by the event tracker once per completed ad.
        adPlaybackStateHolder?.let { holder ->
            val markedAsPlayed = holder.markAdPlayed(adBreakIndex, adIndexInAdGroup)
            // Resume position is reset to 0 so the next ad starts from its beginning.
            holder.setResumePositionUs(0)
            holder.notifyEventListener(eventListener)

            return markedAsPlayed
        }
        return false
    }

    /**
     * Handle ad load errors by marking the ad as failed and notifying the event listener and adEventTracker.
     * This method retrieves the URI for the specified ad in the specified ad break and notifies
     * the listener of the failure. It also updates the ad playback state to indicate that the ad has
     * failed and notifies the listener of the state change.
     *
     * @param adsMediaSource The AdsMediaSource associated with this callback.
     * @param adGroupIndex Index of the ad break containing the failed ad.
     * @param adIndexInAdGroup Index of the failed ad within the ad break.
     * @param exception IOException that occurred during ad loading.
     */
    override fun handlePrepareError(
        adsMediaSource: AdsMediaSource,
        adGroupIndex: Int,
        adIndexInAdGroup: Int,
        exception: IOException
    ) {
        // Errors arriving before the holder exists are ignored, including the listener report.
        adPlaybackStateHolder?.let { holder ->
            holder.getAdUris(adGroupIndex)[adIndexInAdGroup]
                .let { uri ->
                    // Notify the event listener about the ad load error
                    eventListener?.onAdLoadError(
                        AdsMediaSource.AdLoadException.createForAd(exception),
                        DataSpec(uri),
                    )

                    // The tracker is told only when the state changed, so a played ad raises no
                    // failure event.
                    if (holder.markAdLoadError(adGroupIndex, adIndexInAdGroup)) {
                        adEventTracker?.onAdLoadError(adGroupIndex, adIndexInAdGroup, exception)
                    }

                    // Notify the event listener about the state change
                    holder.notifyEventListener(eventListener)
                }
        }
    }


    /**
     * Set the event listener to receive ad conditioning information
     * and notify on state changes.
     *
     * @param adsMediaSource The AdsMediaSource associated with this callback.
     * @param adsId The identifier of the ads.
     * @param eventListener The event listener to receive ad conditioning information.
     */
    override fun start(
        adsMediaSource: AdsMediaSource,
        adTagDataSpec: DataSpec,
        adsId: Any,
        adViewProvider: AdViewProvider,
        eventListener: AdsLoader.EventListener
    ) {
        // Stored listener is used for every later notification; null disables them.
        this.eventListener = eventListener
    }

    override fun handlePrepareComplete(
        adsMediaSource: AdsMediaSource,
        adGroupIndex: Int,
        adIndexInAdGroup: Int
    ) {
    }

    /**
     * Caches the current content and buffered positions.
     *
     * @param adsMediaSource The AdsMediaSource associated with this callback.
     * @param eventListener The event listener associated with this callback.
     */
    override fun stop(adsMediaSource: AdsMediaSource, eventListener: AdsLoader.EventListener) {
        // Cached so positions stay available once the player is detached.
        contentPositionMs = getContentPositionMs()
        bufferedPositionMs = getBufferedPositionMs()
    }

    /**
     * Releases the current resources for the loader.
     */
    override fun release() {
        // Unsubscribing first prevents new responses from rebuilding state after release.
        altContentLoader.unsubscribe()
        player?.removeListener(this)
        player = null
        eventListener = null
    }

    override fun setSupportedContentTypes(vararg contentTypes: Int) {
        return
    }

}
