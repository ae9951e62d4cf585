/*
 * Records a successful sign-in as a breadcrumb in user tracking when the OTP flow's navigator is
 * closed.
 */
package com.dortano.feature.auth.ui.otp.regular

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.usertracking.AnalyticsEvent
import com.dortano.analytics.usertracking.AnalyticsTracker
import auth.otp.flow.OtpNavigator

@Instrumented
internal class DefaultUserTrackingStrategy(
    private val userTracking: AnalyticsTracker,
) : OtpNavigator {
    override fun close() {
        userTracking.leaveBreadcrumb(AnalyticsEvent.SignInEvent.SignInSuccessfulEvent)
    }
}
