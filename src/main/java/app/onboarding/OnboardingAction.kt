/*
 * Names two onboarding actions as constants, with no behaviour attached to either.
 */
package app.onboarding

enum class OnboardingAction {
    SAVE,
    LOAD_TILES,
}
