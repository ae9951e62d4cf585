package com.dortano.feature.channels.ui.managers

import app.badging.ChannelBroadcast
import app.badging.ChannelItem
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.channels.ui.CtaNotificationEvent
import kotlinx.coroutines.flow.StateFlow
import playback.OfferState
import playback.PlaybackOffer

@Instrumented
interface ChannelsAccessManager {
    /**
     * Evaluates whether the given channel can be played.
     *
     * @param channel The [ChannelItem] to evaluate.
     * @return [PlaybackOffer.Blocked] if the channel carries a notification.
     * [PlaybackOffer.Upsell] if an upsell CTA set is applicable.
     * [PlaybackOffer.Playable] otherwise (possibly with a CTA set).
     */
    fun evaluateAccess(channel: ChannelItem): PlaybackOffer

    /**
     * Emits the message shown for the last evaluated channel,
     * or `null` when there is none.
     */
    fun getMessages(): StateFlow<CtaNotificationEvent?>

    /**
     * Suspends while localisation steps are carried out, and may wait for a location permission
     * request before it returns.
     */
    suspend fun resolveLocalization()

    /**
     * Returns ScheduleAccessGranted when the broadcast's asset rights hold, otherwise
     * EntitlementDenied.
     */
    suspend fun checkAccess(scheduleItem: ChannelBroadcast): Any

    /** Stream of access state — starts at [OfferState.Initializing]. */
    fun getState(): StateFlow<OfferState>
}
