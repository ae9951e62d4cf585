/*
 * Wraps an onboarding payload, imported under an alias, with a nullable list of error entries.
 */
package app.onboarding

import app.onboarding.Onboarding as OnboardingPayload

data class OnboardingData(
    val data: OnboardingPayload,
    val errors: List<OnboardingErrors>?,
)
