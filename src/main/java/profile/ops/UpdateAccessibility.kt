/*
 * Declares a suspending use case that applies the given AccessibilitySettings to one persona,
 * returning Unit on success or any Throwable as the Result failure.
 */
package profile.ops

import app.profile.settings.AccessibilitySettings
import app.profile.settings.PersonaKey
import common.result.Result
import core.usecase.SuspendUseCaseWithParams

/**
 * Updates accessibility settings for the given profile.
 */
fun interface UpdateAccessibility : SuspendUseCaseWithParams<Result<Unit, Throwable>, UpdateAccessibility.AccessibilityParams> {
    data class AccessibilityParams(
        val persona: PersonaKey,
        val accessibility: AccessibilitySettings,
    )
}
