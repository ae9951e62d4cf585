/*
 * User actions on the sign-in screen, as a closed set that a handler can match exhaustively; data
 * classes carry the field values at the moment of the action, data objects carry none.
 */
package com.dortano.feature.auth.ui.signin

import app.labels.Identifier
import com.dortano.ui.arch.UiEvent2

sealed interface SignInEvent : UiEvent2 {
    data class ForgotPasswordClick(val identifier: Identifier) : SignInEvent
    data class SignInClick(
        val identifierEmailOrPhoneNumber: Identifier,
        val password: String,
        val signInOption: SignInOption,
    ) : SignInEvent

    data class TextFieldsChange(
        val identifierEmailOrPhoneNumber: Identifier,
        val password: String,
    ) : SignInEvent

    /**
     * Unlike the other variants, this one takes the email as a plain String rather than an
     * Identifier.
     */
    data class SignInWithoutPasswordClick(val email: String) : SignInEvent
    data object TopRightClick : SignInEvent
    data object BackClick : SignInEvent
    data object UseEmailClick : SignInEvent
    data object UseMobileNumberClick : SignInEvent
    data object CountryCodeSelected : SignInEvent
}
