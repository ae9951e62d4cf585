/*
 * Sends a partner sign-in error event with the name uppercased and the message unchanged; e.g.
 * "partner" becomes "PARTNER", and uppercase() ignores the device locale.
 */
package com.dortano.feature.startup.analytics

import com.dortano.analytics.api.AnalyticsListener
import app.analytics.event.PartnerSignInEvent

class TrackPartnerErrorImpl(
    private val analytics: AnalyticsListener
) : TrackPartnerError {

    override suspend operator fun invoke(
        partnerName: String,
        errorMessage: String
    ) {
        analytics.onEvent(
            PartnerSignInEvent.PartnerSignInErrorEvent(
                partnerName.uppercase(),
                errorMessage
            )
        )
    }
}
