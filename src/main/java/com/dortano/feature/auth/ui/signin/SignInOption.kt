/*
 * Models the sign-in method: an email or mobile-number identifier, or sign-in not enabled.
 */
package com.dortano.feature.auth.ui.signin

sealed interface SignInOption {
    sealed interface SignInIdentifier : SignInOption {
        data object EmailIdentifier : SignInIdentifier
        data object MobileNumberIdentifier : SignInIdentifier
    }

    data object SignInOptionNotEnabled : SignInOption
}
