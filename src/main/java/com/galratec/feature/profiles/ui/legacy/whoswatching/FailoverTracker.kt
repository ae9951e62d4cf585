/*
 * Reports failover callbacks to analytics as an "activatedFailoverModePersonas" event, with
 * retryAttempts set to 1 when triggered and 0 otherwise.
 */
package com.galratec.feature.profiles.ui.legacy.whoswatching

import com.dortano.analytics.usertracking.AnalyticsTracker

class FailoverTracker(private val userTracking: AnalyticsTracker) : FailoverCallback {

    override fun onFailoverTriggered(wasTriggered: Boolean) {
        userTracking.recordEvent(
            "MobileTracking",
            "activatedFailoverModePersonas",
            mapOf("retryAttempts" to if (wasTriggered) 1 else 0)
        )
    }
}
