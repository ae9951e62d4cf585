package com.galratec.feature.profiles.ui.legacy.whoswatching

import annotations.Preserve

/**
 * The potential actions to take on successful pin verification.
 */
@Preserve
enum class VerifyProfilePinAction {
    /**
     * Passed to onPinRequested and acted on once the PIN check succeeds.
     */
    SetPersona,
    CreateProfile
}
