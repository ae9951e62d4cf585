/*
 * Publishes ad break and ad lifecycle events as playback moves between ads. Each ad is identified
 * by a break index and an ad index into adBreakIds and adIds. The tracker keeps the current
 * position and sets of "break/ad" keys for ads that have started or completed, so each ad's start
 * and complete events are published at most once. onAdLoadError marks the failed ad in both sets
 * before moving to it, then publishes a failure event instead.
 */
package com.comcast.helio.ads.insert

import com.comcast.helio.subscription.AdBreakCompleteEvent
import com.comcast.helio.subscription.AdBreakStartEvent
import com.comcast.helio.subscription.AdCompleteEvent
import com.comcast.helio.subscription.AdInsertionFailureEvent
import com.comcast.helio.subscription.AdStartedEvent
import com.comcast.helio.subscription.EventSubscriptionManager
import java.io.IOException

class AdPlaybackEventTracker(
    private val eventSubscriptionManager: EventSubscriptionManager,
    private val adBreakIds: List<String>,
    private val adIds: List<List<String>>,
    private val updatePlaybackStateOnAdComplete: (adGroupIndex: Int, adIndexInAdGroup: Int) -> Boolean,
) {
    /**
     * A value of -1 means no ad has been visited yet, and handleAdTransition treats that as the
     * first transition.
     */
    private var currentAdIndex = -1
    private var currentAdBreakIndex = -1

    private val startedAdBreaks = mutableSetOf<String>()
    private val startedAds = mutableSetOf<String>()
    private val completedAds = mutableSetOf<String>()

    private fun handleAdTransition(adBreakIndex: Int, adIndex: Int) {
        if (currentAdBreakIndex == -1) {
            if (!startedAdBreaks.contains(adBreakIndex.toString())) { // handle first ad break
                eventSubscriptionManager.publish(AdBreakStartEvent(adBreakIds[adBreakIndex]))
                startedAdBreaks.add(adBreakIndex.toString())
            }
        } else {
            // Moving forward to a later break completes the previous break and starts the new one;
            // moving back publishes neither event.
            if (currentAdBreakIndex < adBreakIndex) {
                eventSubscriptionManager.publish(AdBreakCompleteEvent(adBreakIds[currentAdBreakIndex]))
                eventSubscriptionManager.publish(AdBreakStartEvent(adBreakIds[adBreakIndex]))
            }
            // Leaving an ad completes it once: the callback updates playback state, then the
            // complete event is published. For example, going from 0/1 to 0/2 completes 0/1.
            if (!completedAds.contains("$currentAdBreakIndex/$currentAdIndex")) {
                updatePlaybackStateOnAdComplete(currentAdBreakIndex, currentAdIndex)
                eventSubscriptionManager.publish(AdCompleteEvent(adBreakIds[currentAdBreakIndex], adIds[currentAdBreakIndex][currentAdIndex]))
                completedAds.add("$currentAdBreakIndex/$currentAdIndex")
            }
        }
        if (!startedAds.contains("$adBreakIndex/$adIndex")) {
            eventSubscriptionManager.publish(AdStartedEvent(adBreakIds[adBreakIndex], adIds[adBreakIndex][adIndex]))
            startedAds.add("$adBreakIndex/$adIndex")
        }
        currentAdBreakIndex = adBreakIndex
        currentAdIndex = adIndex
    }

    fun onAdLoadError(adGroupIndex: Int, adIndexInAdGroup: Int, exception: IOException) {
        // Keep start/complete events from being published for the failed ad
        completedAds.add("$adGroupIndex/$adIndexInAdGroup")
        startedAds.add("$adGroupIndex/$adIndexInAdGroup")

        // Both keys were just added, so this transition may complete the previous ad but publishes
        // no start for the failed ad.
        handleAdTransition(adGroupIndex, adIndexInAdGroup)
        eventSubscriptionManager.publish(
            AdInsertionFailureEvent(
                adBreakIds[adGroupIndex],
                adIds[adGroupIndex][adIndexInAdGroup],
                exception
            )
        )
    }
}
