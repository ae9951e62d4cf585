/*
 * Implements PushPermissionPrimer by logging and tracking a fixed event when the primer is shown,
 * with eligibility decided only by one feature flag.
 */
package com.dortano.feature.cloudmessaging.permission

import analytics.EventTracker
import app.features.FeatureFlag
import app.features.FeatureFlags
import logging.Log

/**
 * Braze primer eligibility checker implementation.
 */
class BrazePushPermissionPrimer(
    private val inAppMessageIntegration: EventTracker,
    private val featureFlags: FeatureFlags
) : PushPermissionPrimer {

    override fun showPrimer() {
        Log.e(tag = "CloudMessaging") { "Braze PushPrimer event sent" }
        // showPrimer does not consult isEligible, so the event is sent whatever the flag's value.
        inAppMessageIntegration.track(event = "BRAZE-PUSH-PRIMER")
    }

    override fun isEligible(): Boolean {
        return featureFlags.isEnabled(FeatureFlag.BrazeForPushPermission)
    }
}
