/*
 * Analytics events for onboarding: either a page load, or a button click that pairs the page with
 * the chosen content action. UserOnboardingTracker handles these two cases separately.
 */
package com.dortano.feature.useronboarding.analytics

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsEvent
import com.dortano.analytics.api.UserOnboardingContent

@Instrumented
public sealed class UserOnboardingEvent : AnalyticsEvent {
    public data class PageLoad(val pageName: OnboardingPage) : UserOnboardingEvent()

    public data class ButtonClick(
        val pageName: OnboardingPage,
        val action: UserOnboardingContent
    ) : UserOnboardingEvent()
}
