/*
 * Enum of two constants, kept by @Keep against shrinking and renaming.
 */
package com.dortano.feature.profiles.ui.whoswatching

import androidx.annotation.Keep

@Keep
enum class VerifyProfilePinAction {
    SetPersona,
    CreateProfile,
}
