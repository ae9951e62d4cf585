/*
 * Sends sign-up analytics to AnalyticsTracker. Display and submit events are recorded as
 * RegistrationEvents with an OK or ERROR outcome, and the submit event also carries the status
 * code. Both are recorded only while ShowInAppSignUpOptions is enabled. Breadcrumbs skip the flag
 * check and are always forwarded.
 */
package com.dortano.feature.auth.ui.signup

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.usertracking.AnalyticsEvent
import com.dortano.analytics.usertracking.AnalyticsTracker
import app.features.FeatureFlag
import app.features.FeatureFlags
import javax.inject.Inject

@Instrumented
internal class UserTrackingSignUpTracker @Inject constructor(
    private val userTracking: AnalyticsTracker,
    private val featureFlags: FeatureFlags,
) : SignUpTracker {

    override fun trackDisplay(isError: Boolean) {
        // With the flag off the call returns without recording, so trackDisplay(true) records
        // outcome ERROR only when the flag is on.
        if (!featureFlags.isEnabled(FeatureFlag.ShowInAppSignUpOptions)) return
        userTracking.recordEvent(
            eventType = "RegistrationEvents",
            eventName = "DisplaySignUp",
            attributes = mapOf("outcome" to if (isError) "ERROR" else "OK")
        )
    }

    override fun trackSubmit(isError: Boolean, code: String) {
        if (!featureFlags.isEnabled(FeatureFlag.ShowInAppSignUpOptions)) return
        userTracking.recordEvent(
            eventType = "RegistrationEvents",
            eventName = "SubmitSignUp",
            attributes = mapOf(
                "outcome" to if (isError) "ERROR" else "OK",
                "statusCode" to code
            )
        )
    }

    override fun trackBreadcrumb(breadcrumb: AnalyticsEvent) {
        userTracking.leaveBreadcrumb(breadcrumb)
    }
}
