/*
 * Defines the state the sign-in screen renders: loading, identifier type, entered credentials,
 * error and deeplink.
 */
package com.dortano.feature.auth.ui.signin

import com.dortano.core.deeplinks.DeeplinkNavigation

interface SignInViewState {
    val isLoading: Boolean
    val isUsingEmailIdentifier: Boolean
    val email: String
    val mobileNumber: String
    /**
     * The password and errorMessage are nullable, unlike email and mobileNumber.
     */
    val password: String?
    val errorMessage: String?

    val deeplinkNavigation: DeeplinkNavigation
}
