/*
 * Contract for recording a registration event with its outcome; error details are optional.
 */
package com.galratec.feature.hba.analytics

interface RegistrationEventTracker {
    fun trackEvent(
        event: RegistrationEvent,
        outcome: RegistrationOutcome,
        errorMessage: String? = null,
        errorCode: String? = null,
        errorDescription: String? = null,
    )
}
