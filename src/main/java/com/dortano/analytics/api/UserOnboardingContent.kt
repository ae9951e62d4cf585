/*
 * Fixed string labels for the continue and skip actions of onboarding title selection.
 */
package com.dortano.analytics.api

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class UserOnboardingContent(val value: String) {
    UserOnboardingContentSave("onboarding-title-selection-continue"),
    UserOnboardingContentSkip("onboarding-title-selection-skip")
}
