package com.dortano.feature.auth.ui.forgotpassword

sealed interface ForgotPasswordIdentifier {
    sealed interface ContactIdentifier : ForgotPasswordIdentifier {
        data object EmailIdentifier : ContactIdentifier
        data object MobileNumberIdentifier : ContactIdentifier
    }
    /**
     * A separate case outside ContactIdentifier, used when no reset option is available.
     */
    data object ForgotPasswordOptionNotEnabled : ForgotPasswordIdentifier
}
