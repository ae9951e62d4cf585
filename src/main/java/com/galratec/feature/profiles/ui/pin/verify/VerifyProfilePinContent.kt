/*
 * Declares what a profile PIN verification screen shows: a VerifyProfilePinAction plus title,
 * subtitle and message text.
 */
package com.galratec.feature.profiles.ui.pin.verify

import com.galratec.feature.profiles.ui.legacy.whoswatching.VerifyProfilePinAction

interface VerifyProfilePinContent {
    val action: VerifyProfilePinAction
    val title: String
    val subtitle: String
    val message: String
}
