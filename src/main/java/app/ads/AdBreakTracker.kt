/*
 * Turns the player's media-item transitions into ad lifecycle events on the
 * EventSubscriptionManager. It keeps the current break and ad ids, starting from the errored ad
 * data when given. On each transition it compares them with the AdIdInfo carried by the new item
 * and publishes break start, ad start, ad complete and break complete events. An item without that
 * info resets the ids, publishes ElteRoCompleteEvent and detaches from the player. Callbacks
 * arrive only after setPlayer registers the tracker.
 */
package app.ads

import app.dash.AdDashMediaSourceBuilder
import logging.Logger
import logging.logTagOf
import app.player3.LogLevel
import com.comcast.helio.subscription.AdBreakCompleteEvent
import com.comcast.helio.subscription.AdBreakStartEvent
import com.comcast.helio.subscription.AdCompleteEvent
import com.comcast.helio.subscription.AdStartedEvent
import com.comcast.helio.subscription.Event
import com.comcast.helio.subscription.EventSubscriptionManager
import com.comcast.helio.subscription.ElteRoCompleteEvent
import androidx.media3.common.MediaItem
import androidx.media3.common.Player

/**
 * Sentinel meaning no current break or ad; a real id equal to this text would be treated as
 * absent.
 */
private const val MISSING_VALUE = "no_value"

class AdBreakTracker(
    private val eventSubscriptionManager: EventSubscriptionManager,
    private val helioErroredAdData: ErroredAdData?
) :
    Player.Listener {

    private var player: Player? = null

    private val logTagProvider = lazy { Logger(logTagOf(this)) }

    private val logTag: String
        get() = logTagProvider.value.tag.toString()

    /**
     * Seeding with the errored ad means the first move to another ad in that break takes the
     * within-break path, where the AdCompleteEvent for the errored ad is suppressed.
     */
    private var currentBreakId: String = helioErroredAdData?.adBreakId ?: MISSING_VALUE
    private var currentAdId: String = helioErroredAdData?.adId ?: MISSING_VALUE

    init {
        logD { "init - helioErroredAdData: $helioErroredAdData, currentBreakId: $currentBreakId, currentAdId: $currentAdId" }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        logD { "onIsPlayingChanged isPlaying: $isPlaying" }
    }

    fun setPlayer(player: Player) {
        // Detaches from any earlier player so that callbacks come from one player only.
        this.player?.removeListener(this)
        this.player = player
        player.addListener(this)
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        val adInfo = extractAdInfo(mediaItem)

        val newBreakId = adInfo?.adBreakId
        val newAdId = adInfo?.adId

        val prevAdId = currentAdId
        val prevBreakId = currentBreakId

        logD { "onMediaItemTransition prevAdBreakId: $prevBreakId, newBreakId: $newBreakId, prevAdId: $prevAdId, newAdId: $newAdId" }

        // If either id is missing, the transition takes the leaving-ads path.
        if (newAdId != null && newBreakId != null) {
            currentBreakId = newBreakId
            currentAdId = newAdId

            // Example: from no_value to B1/A1 gives BreakStart(B1) and AdStarted(B1,A1); then
            // B1/A2 gives AdComplete(B1,A1) and AdStarted(B1,A2); then B2/A3 gives
            // AdComplete(B1,A2), BreakComplete(B1), BreakStart(B2) and AdStarted(B2,A3). A repeat
            // of the same break and ad publishes nothing.
            if (isBreakStarted(prevBreakId, newBreakId)) {
                publish(AdBreakStartEvent(newBreakId))
                publish(AdStartedEvent(newBreakId, newAdId))
            } else if (isAdChangeWithinBreak(prevBreakId, newBreakId, prevAdId, newAdId)) {
                sendAdCompleteIfNotErrored(prevBreakId, prevAdId)
                publish(AdStartedEvent(prevBreakId, newAdId))
            } else if (isNewBreak(prevBreakId, newBreakId)) {
                sendAdCompleteIfNotErrored(prevBreakId, prevAdId)
                publish(AdBreakCompleteEvent(prevBreakId))
                publish(AdBreakStartEvent(newBreakId))
                publish(AdStartedEvent(newBreakId, newAdId))
            }
        } else {
            currentBreakId = MISSING_VALUE
            currentAdId = MISSING_VALUE

            // False when no break was active, so only ElteRoCompleteEvent follows.
            if (isBreakEnded(prevBreakId, newBreakId)) {
                sendAdCompleteIfNotErrored(prevBreakId, prevAdId)
                publish(AdBreakCompleteEvent(prevBreakId))
            }

            // Published on every such transition, even when the break id is no_value.
            publish(ElteRoCompleteEvent(prevBreakId))

            // After this, later transitions go unseen until setPlayer is called again.
            releasePlayer()
        }
    }

    private fun isNewBreak(prevBreakId: String, newBreakId: String) =
        prevBreakId != MISSING_VALUE && prevBreakId != newBreakId

    private fun isAdChangeWithinBreak(
        prevBreakId: String,
        newBreakId: String,
        prevAdId: String,
        newAdId: String
    ) =
        prevBreakId == newBreakId && prevAdId != newAdId && prevAdId != MISSING_VALUE

    private fun isBreakStarted(prevBreakId: String, newBreakId: String) =
        newBreakId != prevBreakId && prevBreakId == MISSING_VALUE

    private fun isBreakEnded(prevBreakId: String, newBreakId: String?) =
        prevBreakId != MISSING_VALUE && newBreakId == null

    private fun sendAdCompleteIfNotErrored(prevAdBreakId: String, prevAdId: String) {
        // Suppressed only when both the break id and the ad id match the errored ad.
        if (helioErroredAdData != null && helioErroredAdData.adBreakId == prevAdBreakId && helioErroredAdData.adId == prevAdId) {
            logD { "not sending AdCompleteEvent: $prevAdBreakId / $prevAdId was marked as errored!" }
        } else {
            publish(
                AdCompleteEvent(
                    prevAdBreakId,
                    prevAdId
                )
            )
        }
    }

    private fun extractAdInfo(mediaItem: MediaItem?): AdDashMediaSourceBuilder.AdIdInfo? {
        // The safe cast yields null for a missing configuration or for any other adsId type.
        return (mediaItem?.localConfiguration?.adsConfiguration?.adsId as? AdDashMediaSourceBuilder.AdIdInfo)
    }

    private fun releasePlayer() {
        player?.removeListener(this)
        player = null
    }

    private fun logD(block: () -> String) {
        val tag = logTag
        val level = LogLevel.DEBUG
        check(level != LogLevel.NONE) {
            "LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging"
        }
        // The message block runs only when debug logging is enabled.
        if (Logger.isLoggable(level)) {
            Logger.sink.log(level.priority, tag, null, block())
        }
    }

    private fun publish(event: Event) {
        eventSubscriptionManager.publish(event)
    }
}
