/*
 * Holds the screen state as one immutable data class whose defaults give the initial state, so
 * changes are made by producing new instances, for example with copy.
 */
package com.dortano.feature.auth.ui.forgotpassword

import app.labels.AuthenticationBackground
import com.dortano.feature.applogo.ui.AppLogoUiModel
import com.dortano.ui.arch.DataState
import com.dortano.ui.arch.UiState
import country.model.CountryCode

data class ForgotPasswordUiState(
    val identifier: ForgottenPasswordIdentifier = ForgottenPasswordIdentifier.Email(""),
    val appLogo: AppLogoUiModel? = null,
    val isSendButtonEnabled: Boolean = false,
    val identifierSubmission: DataState<ForgotPasswordResult?> = DataState.Uninitialized,
    val isFlexFormEnabledFF: Boolean = false,
    val isSignUpEnabledFF: Boolean = false,
    val forgotPasswordOption: ForgotPasswordIdentifier = ForgotPasswordIdentifier.ForgotPasswordOptionNotEnabled,
    val countryCodes: List<CountryCode> = emptyList(),
    val authenticationBackground: AuthenticationBackground? = null,
) : UiState
