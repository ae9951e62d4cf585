/*
 * Implements the sign-up tracking calls by sending analytics events and by starting or stopping
 * the SignUp metric. Six of the nine methods query the flex-form use case on every call and send
 * either the flex-form or the standard variant of the same event, so the choice follows the flag's
 * value at that moment. The metric is started in trackSignUpStarted and stopped as Finished or
 * Canceled, so a start should come before either end call.
 */
package com.dortano.feature.auth.ui.signup

import app.analytics.event.AuthEvent
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.feature.auth.usecase.IsSignUpFlowEnabledUseCase
import tracking2.TrackingController

/**
 * Tracks everything happening within the [SignUpViewModel] using [AnalyticsListener] and [TrackingController].
 */
internal class SignUpTracker(
    private val analytics: AnalyticsListener,
    private val metricTracker: TrackingController,
    private val isFlexFormSignUpUseCase: IsSignUpFlowEnabledUseCase,
) : SignUpView {
    /**
     * Every event in this class goes out through this single call.
     */
    override fun trackEvent(event: com.dortano.analytics.api.AnalyticsEvent) {
        analytics.onEvent(event)
    }

    /**
     * Sends a terms-footer click event.
     */
    override fun trackPlanSelected() {
        if (isFlexFormSignUpUseCase()) {
            trackEvent(AuthEvent.FlexFormTermsFooterClick)
        } else {
            trackEvent(AuthEvent.TermsFooterClick)
        }
    }

    override fun trackCancelled() {
        // Ends the SignUp metric as Canceled and sends no analytics event.
        metricTracker.stopTracking(SignUpMetricFlow(), TrackingController.TrackingStatus.Canceled)
    }

    override fun trackConsent(consentMap: Map<String, Boolean>) {
        // A missing key gives null, and both values go into the event unchanged.
        val pref = consentMap["partnerMarketing"]
        val emails = consentMap["emailMarketing"]
        trackEvent(AuthEvent.MarketingOptIn(pref, emails))
    }

    /**
     * Sends a privacy-footer click event.
     */
    override fun trackContinueClicked() {
        if (isFlexFormSignUpUseCase()) {
            trackEvent(AuthEvent.FlexFormPrivacyFooterClick)
        } else {
            trackEvent(AuthEvent.PrivacyFooterClick)
        }
    }

    override fun trackSignUpFinished() {
        // The metric is stopped before the success event is sent.
        metricTracker.stopTracking(SignUpMetricFlow(), TrackingController.TrackingStatus.Finished)
        if (isFlexFormSignUpUseCase()) {
            trackEvent(AuthEvent.FlexFormSignUpSuccess)
        } else {
            trackEvent(AuthEvent.SignUpSuccess)
        }
    }

    /**
     * errorCode may be null and is passed on unchanged.
     */
    override fun trackError(errorCode: String?) {
        if (isFlexFormSignUpUseCase()) {
            trackEvent(AuthEvent.FlexFormSignUpError(errorCode))
        } else {
            trackEvent(AuthEvent.SignUpError(errorCode))
        }
    }

    override fun trackSignUpStarted() {
        // Starts the metric before the screen event is sent.
        metricTracker.startTracking(SignUpMetricFlow())
        if (isFlexFormSignUpUseCase()) {
            trackEvent(AuthEvent.FlexFormSignUpScreen)
        } else {
            trackEvent(AuthEvent.SignUpScreen)
        }
    }

    override fun trackCommerceDeeplink(isComingFromCommerceDeeplink: Boolean) {
        if (isFlexFormSignUpUseCase()) {
            trackEvent(AuthEvent.FlexFormSignUpClick(isComingFromCommerceDeeplink))
        } else {
            trackEvent(AuthEvent.SignUpClick(isComingFromCommerceDeeplink))
        }
    }
}
