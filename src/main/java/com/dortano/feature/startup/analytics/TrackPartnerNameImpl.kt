/*
 * Sends a partner sign-in success event with the name uppercased as in TrackPartnerErrorImpl, so
 * both events carry matching names; this call does not suspend.
 */
package com.dortano.feature.startup.analytics

import com.dortano.analytics.api.AnalyticsListener
import app.analytics.event.PartnerSignInEvent

class TrackPartnerNameImpl(
    private val analytics: AnalyticsListener
) : TrackPartnerName {

    override operator fun invoke(partnerName: String) {
        analytics.onEvent(
            PartnerSignInEvent.PartnerSignInSuccessEvent(
                partnerName.uppercase()
            )
        )
    }
}
