package com.dortano.feature.auth.ui.otp

import com.dortano.ui.arch.UiEvent

internal sealed interface OtpFormEvent : UiEvent {

    /**
     * Sent on every edit of the code field with the full current text, not a single character.
     */
    data class OtpTextChange(val value: String) : OtpFormEvent

    /**
     * Sent when the user submits the entered code to move to the next step.
     */
    data object NextEvent : OtpFormEvent

    /**
     * This event is dispatched when the user activates the back CTA.
     */
    data object BackClick : OtpFormEvent

    /**
     * This event is dispatched when the user activates the resend OTP CTA.
     */
    data object ResendOtpCtaClick : OtpFormEvent

    /**
     * This event is dispatched when the user activates the sign in with code CTA.
     */
    data object SignInWithCodeCtaClick : OtpFormEvent

    /**
     * This event is dispatched when the user activates the sign in with password CTA.
     */
    data object SignInWithPasswordCtaClick : OtpFormEvent
}
