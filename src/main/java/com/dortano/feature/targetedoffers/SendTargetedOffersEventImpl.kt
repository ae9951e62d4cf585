/*
 * Sends an in-app messaging trigger in the background, but only when a feature flag is on and the
 * current persona is an adult. invoke returns at once, because the work runs in the injected scope
 * on the default dispatcher. Callers therefore cannot await the check or see its result.
 */
package com.dortano.feature.targetedoffers

import analytics.EventTracker
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import app.features.FeatureFlag2
import app.features.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Log2
import app.profile.settings.Persona

class SendTargetedOffersEventImpl(
    private val dispatcherProvider: DispatcherProvider,
    private val featureFlags: FeatureFlags,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val inAppMessageIntegration: EventTracker,
    private val scope: CoroutineScope,
) : SendTargetedOffersEvent {
    override fun invoke() {
        scope.launch(dispatcherProvider.default()) {
            if (featureFlags.isEnabled(FeatureFlag2.SendBrazeCommercialCustomTrigger)) {
                val persona = getCurrentPersonaUseCase()
                // A null persona fails this check, so no event is tracked.
                if (persona?.type == Persona.PersonaType.Adult) {
                    inAppMessageIntegration.track("BRAZE-COMMERCIAL-MESSAGE")
                    "Targeted offers event sent".toDebugLog()
                } else {
                    "Skipping targeted offers event".toDebugLog()
                }
            } else {
                "Skipping targeted offers event".toDebugLog()
            }
        }
    }

    /**
     * Logs the receiver string at debug level under one shared tag.
     */
    private fun String.toDebugLog() {
        Log2.debug(tag = "TargetedOffers") { this }
    }
}
