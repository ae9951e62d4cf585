/*
 * Holds two onboarding flags: whether it applies, and whether it is still ongoing.
 */
package app.profiles.entity

data class PersonaOnboarding(val isEligible: Boolean, val isOngoing: Boolean)
