/*
 * User actions sent from the password screen to its view model; only ConfirmClick carries data,
 * the typed password.
 */
package com.galratec.feature.profiles.ui.account

import com.dortano.ui.arch.UiEvent

internal sealed interface AccountPasswordEvent : UiEvent {
    data class ConfirmClick(val password: String) : AccountPasswordEvent
    data object ForgotPasswordClick : AccountPasswordEvent

    data object BackClick : AccountPasswordEvent
}
