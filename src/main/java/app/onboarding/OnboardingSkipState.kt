/*
 * Enum with a single value, Skipped.
 */
package app.onboarding

enum class OnboardingSkipState {
    Skipped,
}
