/*
 * Tracking contract for the sign-up flow. SignUpTracker implements it by sending analytics events
 * or driving the SignUp metric.
 */
package com.dortano.feature.auth.ui.signup

interface SignUpView {
    fun trackEvent(event: com.dortano.analytics.api.AnalyticsEvent)

    fun trackPlanSelected()

    fun trackCancelled()

    fun trackConsent(consentMap: Map<String, Boolean>)

    fun trackContinueClicked()

    fun trackSignUpFinished()

    fun trackError(errorCode: String?)

    fun trackSignUpStarted()

    fun trackCommerceDeeplink(isComingFromCommerceDeeplink: Boolean)
}
