/*
 * Lists every user action the forgot-password screen can emit as one sealed interface, so a when
 * over these cases can be exhaustive without an else branch.
 */
package com.dortano.feature.auth.ui.forgotpassword

import com.dortano.ui.arch.UiEvent

internal sealed interface ForgotPasswordEvent : UiEvent {
    /**
     * Only this case and SendClick carry the identifier; every other case is a payload-free
     * singleton object.
     */
    data class TextFieldsChange(val identifierEmailOrPhoneNumber: ForgottenPasswordIdentifier) : ForgotPasswordEvent
    data class SendClick(val identifierEmailOrPhoneNumber: ForgottenPasswordIdentifier) : ForgotPasswordEvent
    data object TopRightClick : ForgotPasswordEvent
    data object BackClick : ForgotPasswordEvent
    data object DoneClick : ForgotPasswordEvent
    data object UseEmailClick : ForgotPasswordEvent
    data object UseMobileNumberClick : ForgotPasswordEvent
    data object CancelClick : ForgotPasswordEvent
    data object CheckEmailContinueClick : ForgotPasswordEvent
}
