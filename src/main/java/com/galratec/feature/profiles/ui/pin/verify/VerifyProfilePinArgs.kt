package com.galratec.feature.profiles.ui.pin.verify

import com.galratec.feature.profiles.ui.legacy.whoswatching.VerifyProfilePinAction

/**
 * What the profile PIN prompt is opened with: the persona whose PIN is checked, optional title and
 * subtitle overriding the default texts, and the action to run once the PIN is verified.
 */
interface VerifyProfilePinArgs {
    val personaId: String
    val customTitleKey: String?
    val customSubtitleKey: String?
    val action: VerifyProfilePinAction
}
