/*
 * Screen state of val fields whose defaults are an empty code, no logo or background, and the
 * AfterSignUp template; being a data class, it supports copy.
 */
package com.dortano.feature.auth.ui.recovery

import app.labels.AuthenticationBackground
import com.dortano.feature.applogo.ui.AppLogoUiModel
import com.dortano.ui.arch.UiState

data class AccountRecoveryUiState(
    val recoveryCode: String = "",
    val appLogo: AppLogoUiModel? = null,
    val accountRecoveryScreenType: AccountRecoveryScreenType =
        AccountRecoveryScreenType.AfterSignUp,
    val authenticationBackground: AuthenticationBackground? = null
) : UiState
