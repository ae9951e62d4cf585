/*
 * Bundles the label ids and identifier format for the OTP capture screen, with four preset
 * instances in the companion object that differ only in which constructor defaults they override.
 */
package com.dortano.feature.auth.ui.otp.compose

import com.dortano.ui.labels.LabelStringIds

/**
 * Every field has a default, so a preset names only the labels it changes;
 * subtitlePromptIdentifierFormat is a plain string, not an id from LabelStringIds.
 */
data class OtpCaptureComposeViewLabels(
    val title: Int = LabelStringIds.otpTitle,
    val subtitlePrompt: Int = LabelStringIds.otpSubtitlePrompt,
    val subtitlePromptIdentifierFormat: String = "email",
    val verifyCodeButton: Int = LabelStringIds.otpVerifyCodeButton,
    val resendCodeButton: Int = LabelStringIds.otpResendCodeButton,
    val signInWithPasswordButton: Int = LabelStringIds.otpSignInWithPasswordButton
) {
    companion object {
        /**
         * Built from the defaults alone, so it carries the generic otp ids and the "email" format.
         */
        val defaultLabels = OtpCaptureComposeViewLabels()

        val emailLabels = OtpCaptureComposeViewLabels(
            subtitlePrompt = LabelStringIds.otpEmailSubtitlePrompt,
            subtitlePromptIdentifierFormat = "email",
            verifyCodeButton = LabelStringIds.otpContactVerifyCodeButton, // different label to the defaultLabels
            resendCodeButton = LabelStringIds.otpContactResendCodeButton // different label to the defaultLabels
        )

        /**
         * Shares emailLabels' contact verify and resend ids; only the subtitle prompt and the
         * "phone" format differ, and title and sign-in keep their defaults.
         */
        val phoneLabels = OtpCaptureComposeViewLabels(
            subtitlePrompt = LabelStringIds.otpPhoneSubtitlePrompt,
            subtitlePromptIdentifierFormat = "phone",
            verifyCodeButton = LabelStringIds.otpContactVerifyCodeButton, // different label to the defaultLabels
            resendCodeButton = LabelStringIds.otpContactResendCodeButton // different label to the defaultLabels
        )

        /**
         * Overrides all six fields, so no constructor default reaches this preset.
         */
        val emailPasswordLabels = OtpCaptureComposeViewLabels(
            title = LabelStringIds.otpEmailPasswordTitle,
            subtitlePrompt = LabelStringIds.otpEmailPasswordSubtitlePrompt,
            subtitlePromptIdentifierFormat = "email",
            verifyCodeButton = LabelStringIds.otpEmailPasswordVerifyCodeButton,
            resendCodeButton = LabelStringIds.otpEmailPasswordResendCodeButton,
            signInWithPasswordButton = LabelStringIds.otpEmailPasswordSignInWithPasswordButton
        )
    }
}
