package app.onboarding

/**
 * Response wrapper; errors is null or empty when the payload loaded without problems.
 */
data class OnboardingData(
    val data: OnboardingPayload,
    val errors: List<OnboardingErrors>?,
)
