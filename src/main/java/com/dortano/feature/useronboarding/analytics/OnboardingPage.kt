/*
 * Onboarding screens, each with the string used as its analytics page segment.
 */
package com.dortano.feature.useronboarding.analytics

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public enum class OnboardingPage(public val value: String) {
    Content("title-selection"),
    Loading("loading")
}
