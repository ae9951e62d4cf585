/*
 * Records registration events through the user tracking AnalyticsTracker under one fixed category,
 * using the event's name and a map of the outcome string plus any error fields that are not null.
 */
package com.galratec.feature.hba.analytics

import com.dortano.analytics.usertracking.AnalyticsTracker

class UserTrackingRegistrationEventTracker(
    private val userTracking: AnalyticsTracker,
) : RegistrationEventTracker {

    companion object {
        private const val CATEGORY = "RegistrationEvents"
    }

    override fun trackEvent(
        event: RegistrationEvent,
        outcome: RegistrationOutcome,
        errorMessage: String?,
        errorCode: String?,
        errorDescription: String?,
    ) {
        val map =
            buildMap {
                put("outcome", outcome.value)
                // Null error fields are left out of the map rather than stored, so a call with no
                // details sends only the outcome key.
                if (errorMessage != null) {
                    set("errorMessage", errorMessage)
                }
                if (errorCode != null) {
                    set("errorCode", errorCode)
                }
                if (errorDescription != null) {
                    set("errorDescription", errorDescription)
                }
            }
        userTracking.recordEvent(CATEGORY, event.eventName, map)
    }
}
