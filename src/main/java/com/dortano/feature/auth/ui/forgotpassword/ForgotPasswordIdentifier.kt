/*
 * Picks the identifier the forgot-password screen starts with, and checks whether mobile recovery
 * is on and whether an identifier holds input. initialIdentifier reads the identifier from the
 * view state and consults isRecoveryEnabled only for mobile numbers.
 */
package com.dortano.feature.auth.ui.forgotpassword

import app.features.FeatureFlag
import app.features.FeatureFlags

// A mobile number identifier falls back to an empty email when mobile recovery is disabled.
internal fun initialIdentifier(
    forgotPasswordNavArgs: ForgotPasswordViewState,
    featureFlags: FeatureFlags,
): ForgottenPasswordIdentifier = when (val identifier = forgotPasswordNavArgs.identifier) {
    is ForgottenPasswordIdentifier.Email    -> ForgottenPasswordIdentifier.Email(identifier.email)
    is ForgottenPasswordIdentifier.MobileNumber -> if (featureFlags.isRecoveryEnabled()) {
        // Both fields are copied unchanged into a new instance.
        ForgottenPasswordIdentifier.MobileNumber(identifier.countryCode, identifier.mobileNumber)
    } else {
        ForgottenPasswordIdentifier.Email("")
    }
}

/**
 * Both flags must be on; if either is off, mobile recovery is disabled.
 */
internal fun FeatureFlags.isRecoveryEnabled(): Boolean = isEnabled(
    FeatureFlag.AccountRecoveryCode,
) && isEnabled(
    FeatureFlag.MobileNumberForgotPassword,
)

/**
 * Whitespace-only input counts as empty. For mobile numbers only the number is checked, so a
 * country code with a blank number gives false.
 */
internal fun ForgottenPasswordIdentifier.hasNonBlankValue(): Boolean = when (this) {
    is ForgottenPasswordIdentifier.Email    -> !this.email.isBlank()
    is ForgottenPasswordIdentifier.MobileNumber -> !this.mobileNumber.isBlank()
}

/**
 * Two contact kinds, plus a separate state for when no forgot-password option is enabled.
 */
sealed interface ForgotPasswordIdentifier {
    sealed interface ContactIdentifier : ForgotPasswordIdentifier {
        data object EmailIdentifier : ContactIdentifier
        data object MobileNumberIdentifier : ContactIdentifier
    }
    data object ForgotPasswordOptionNotEnabled : ForgotPasswordIdentifier
}
