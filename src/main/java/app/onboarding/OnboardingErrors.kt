/*
 * Pairs a code string with a message string for one onboarding error.
 */
package app.onboarding

data class OnboardingErrors(
    val code: String,
    val message: String,
)
