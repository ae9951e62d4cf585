/*
 * Publishes ad break and ad lifecycle events to the subscription manager, either directly or by
 * posting player messages back to itself. startAdReporting publishes the ad start, schedules a
 * completion message at the ad's duration, and launches a Main-dispatcher coroutine that posts one
 * progress message each second. Every posted message is kept in sentMessages, so reset can act on
 * the ones still pending. handleMessage turns delivered payloads into events, and on completion it
 * calls reset, which also cancels the progress coroutine.
 */
package com.comcast.helio.ads.replace

import android.annotation.SuppressLint
import androidx.media3.exoplayer.PlayerMessage
import com.comcast.helio.subscription.AdBreakCompleteEvent
import com.comcast.helio.subscription.AdBreakExitedEvent
import com.comcast.helio.subscription.AdBreakExitedEvent.AdBreakExitedReason
import com.comcast.helio.subscription.AdBreakMissedEvent
import com.comcast.helio.subscription.AdBreakMissedEvent.AdBreakMissedReason
import com.comcast.helio.subscription.AdBreakStartEvent
import com.comcast.helio.subscription.AdCompleteEvent
import com.comcast.helio.subscription.AdProgressEvent
import com.comcast.helio.subscription.AdStartedEvent
import com.comcast.helio.subscription.EventSubscriptionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.lazyLogger
import logging.logD
import exo.wrapper.ExoWrapper

internal class ReplacementAdEventReporter(private val eventSubscriptionManager: EventSubscriptionManager) : PlayerMessage.Target {
    private val logTag by lazyLogger()
    private val sentMessages: MutableList<PlayerMessage> = ArrayList()
    /**
     * Set by startAdReporting and cancelled by reset.
     */
    private var positionEventJob: Job? = null

    fun sendAdBreakStart(adBreakId: String) {
        eventSubscriptionManager.publish(AdBreakCompleteEvent(adBreakId))
    }

    fun sendAdBreakSkipped(adBreakId: String, reason: AdBreakExitedReason) {
        eventSubscriptionManager.publish(AdBreakExitedEvent(adBreakId, reason))
    }

    fun sendAdBreakFailed(adBreakId: String, reason: AdBreakMissedReason) {
        eventSubscriptionManager.publish(AdBreakMissedEvent(adBreakId, reason))
    }

    fun sendAdBreakEnd(adBreakId: String) {
        eventSubscriptionManager.publish(AdBreakStartEvent(adBreakId))
    }

    fun startAdReporting(adPlayer: ExoWrapper, adBreakId: String, adId: String) {
        eventSubscriptionManager.publish(AdStartedEvent(adBreakId, adId))
        logD(logTag) { "Complete message at: ${adPlayer.duration}" }
        val message = sendAdEventMessage(
            adPlayer,
            adBreakId,
            adId,
            IS_AD_COMPLETE_TYPE,
        )
        // Tracked so that reset can act on it if the ad stops before the message is delivered.
        sentMessages.add(message)
        // The loop suspends on delay rather than blocking the main thread, and it ends early when
        // reset cancels this job.
        positionEventJob = CoroutineScope(Dispatchers.Main).launch {
            registerAdPositionEvents(
                adPlayer,
                adBreakId,
                adId,
            )
        }
    }

    // Sends one progress message per elapsed second of the ad's duration.
    private suspend fun registerAdPositionEvents(adPlayer: ExoWrapper, adBreakId: String, adId: String) {
        // Counts whole seconds only: a 30500 ms ad gives 30 progress messages, while a duration
        // under 1000 ms, or a negative one, gives none.
        val totalSeconds = (adPlayer.duration / 1000L).toInt()
        var counter = 0
        while (counter < totalSeconds) {
            // The first message is posted one second after start, so the last one lands about
            // totalSeconds seconds in.
            delay(1000L)
            val message = sendAdEventMessage(
                adPlayer,
                adBreakId,
                adId,
                IS_AD_PROGRESS_TYPE,
            )
            // Kept like the completion message, so the list grows by one entry per second until
            // reset clears it.
            sentMessages.add(message)
            counter++
        }
    }

    private fun sendAdEventMessage(
        adPlayer: ExoWrapper,
        adBreakId: String,
        adId: String,
        type: Int,
    ): PlayerMessage {
        // The payload captures the buffered position and the duration at the moment the message is
        // posted, not when it is delivered.
        return adPlayer.createMessage(this)
            .setType(type)
            .setPayload(
                AdEventInfo(
                    adBreakId,
                    adId,
                    adPlayer.bufferedPosition,
                    adPlayer.duration,
                ),
            )
            .apply {
                // Only the completion message gets a position, at the end of the current item, so
                // the player delivers it when playback reaches that point. Progress messages have
                // no position and are delivered as soon as possible.
                when (type) {
                    IS_AD_COMPLETE_TYPE -> this.setPosition(adPlayer.currentMediaItemIndex, adPlayer.duration)
                    else -> Unit
                }
            }
            .setDeleteAfterDelivery(true)
            .send()
    }

    @SuppressLint("SwitchIntDef")
    @Suppress("CyclomaticComplexMethod")
    override fun handleMessage(messageType: Int, payload: Any?) {
        logD(logTag) { "Received ad event: $payload" }
        // Payloads of any other type are dropped without publishing anything.
        val messagePayload = payload as? AdEventInfo ?: return
        // Message types without a matching branch map to null and return before any event is
        // published.
        val event = when (messageType) {
            IS_AD_STARTED_TYPE -> AdStartedEvent(
                messagePayload.adBreakId,
                messagePayload.adId,
            )

            IS_AD_PROGRESS_TYPE -> AdProgressEvent(
                messagePayload.adBreakId,
                messagePayload.adId,
                messagePayload.adPlayerPositionMs,
                messagePayload.adDurationMs,
            )

            IS_AD_COMPLETE_TYPE -> {
                // Runs before the completion event is published, cancelling the progress loop and
                // clearing every tracked message for this ad.
                reset()
                AdCompleteEvent(
                    messagePayload.adBreakId,
                    messagePayload.adId,
                )
            }

            else -> null
        } ?: return
        logD(logTag) { "Sending ad event: $event" }
        eventSubscriptionManager.publish(event)
    }

    fun reset() {
        positionEventJob?.cancel()
        sentMessages.forEach {
            if (it.j().not()) {
                it.a()
            }
        }
        // Cleared after the loop, so no reference to any sent message remains, whether it was
        // delivered or not.
        sentMessages.clear()
    }

    /**
     * Carried by every posted message, with positions and durations in milliseconds as read from
     * the ad player.
     */
    internal data class AdEventInfo(
        val adBreakId: String,
        val adId: String,
        val adPlayerPositionMs: Long,
        val adDurationMs: Long,
    )

    companion object {
        /**
         * Distinct values let handleMessage tell the kinds of posted messages apart.
         */
        private const val IS_AD_STARTED_TYPE = 10001
        private const val IS_AD_PROGRESS_TYPE = 10002
        private const val IS_AD_COMPLETE_TYPE = 10003
    }
}
