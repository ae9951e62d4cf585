/*
 * Receives Chromecast connection events and routes each one, by its runtime subtype, to a private
 * handler for the connecting or connected state. Each handler reads the device from its event. The
 * constructor takes the same three analytics collaborators as the enable/disable tracker.
 */
package com.dortano.feature.chromecast.analytics

import analytics2.ActionSender
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler

public class ChromecastConnectionTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
) : TypedEventHandler<ChromecastConnectionEvent> {

    private suspend fun handleConnectedState(event: ChromecastConnectionEvent.ConnectedState) {
        val device = event.device
    }

    private suspend fun handleConnectingState(event: ChromecastConnectionEvent.ConnectingState) {
        val device = event.device
    }

    override suspend fun handle(event: ChromecastConnectionEvent) {
        // is checks are needed because both subtypes are classes carrying a device, not singleton
        // objects, and the sealed parent keeps this when exhaustive.
        when (event) {
            is ChromecastConnectionEvent.ConnectingState -> handleConnectingState(event)
            is ChromecastConnectionEvent.ConnectedState -> handleConnectedState(event)
        }
    }

    public companion object
}
