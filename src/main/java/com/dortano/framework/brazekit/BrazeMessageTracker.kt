/*
 * Handles MessageEvents for Braze. A custom event is logged to mParticle, and a display request is
 * forwarded to the in-app message controller. The first custom event also subscribes both the
 * controller and the Braze event source. The event source's subscriber only writes a debug log of
 * each new message.
 */
package com.dortano.framework.brazekit

import com.mparticle.MPEvent
import com.dortano.framework.mparticle.provider.MParticleGateway
import logging.Log2

internal class BrazeMessageTracker(
    private val mParticle: MParticleGateway,
    private val braze: InAppMessageEventSource,
    private val brazeInAppMessageManager: BrazeInAppMessageController,
) {

    private var subscribed = false

    private fun logCustomEvent(
        customEvent: String,
    ) {
        // Subscription runs before the mParticle log call, even for the very first custom event.
        subscribeIfNeeded()
        mParticle.logEvent(MPEvent.Builder(customEvent).build())
        Log2.debug(
            tag = BRAZE_IN_APP_MESSAGE_TAG,
        ) {
            "logCustomEvent $customEvent"
        }
    }

    /**
     * Unlike logCustomEvent, this path never calls subscribeIfNeeded.
     */
    private fun requestDisplay() {
        brazeInAppMessageManager.requestDisplayInAppMessage()
    }

    // Subscribes to Braze in-app message events only once, on the first logged event.
    private fun subscribeIfNeeded() {
        if (!subscribed) {
            brazeInAppMessageManager.ensureSubscribed()
            braze.subscribeToNewInAppMessages {
                Log2.debug(tag = BRAZE_IN_APP_MESSAGE_TAG) { "NEW inAppMessageEvent -> $it" }
            }
            subscribed = true
        }
    }

    fun handleEvent(event: MessageEvent) {
        when (event) {
            is MessageEvent.LogCustomEvent -> logCustomEvent(event.name)
            MessageEvent.RequestDisplayInAppMessage -> requestDisplay()
        }
    }

    companion object {
        private const val BRAZE_IN_APP_MESSAGE_TAG = "BrazeInAppMessage"
    }
}
