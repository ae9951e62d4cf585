/*
 * Immutable snapshot of the sign-in screen; every field has a default, so an empty constructor
 * gives the initial state, and a data class copy with changed fields gives each later one.
 */
package com.dortano.feature.auth.ui.signin

import app.labels.AuthenticationBackground
import com.dortano.feature.applogo.ui.AppLogoUiModel
import com.dortano.ui.arch.UiState
import country.model.CountryCode

data class SignInUiState(
    val isSignInButtonEnabled: Boolean = false,
    val appLogo: AppLogoUiModel? = null,
    val email: String = "",
    val mobileNumber: String = "",
    val countryCode: String = "",
    val isFlexFormEnabledFF: Boolean = false,
    val isSignUpEnabledFF: Boolean = false,
    val showDivider: Boolean = false,
    val showSignInWithoutPasswordButton: Boolean = false,
    val signInWithoutPasswordButtonEnabled: Boolean = false,
    val signInOption: SignInOption = SignInOption.SignInOptionNotEnabled,
    val countryCodes: List<CountryCode> = listOf(),
    val loading: Boolean = false,
    val emailReadOnly: Boolean = false,
    val mobileNumberReadOnly: Boolean = false,
    val authenticationBackground: AuthenticationBackground? = null,
) : UiState
