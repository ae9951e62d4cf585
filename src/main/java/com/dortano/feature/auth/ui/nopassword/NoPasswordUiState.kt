/*
 * Holds what the screen draws; the defaults give an empty email, no logo, no background, and not
 * loading.
 */
package com.dortano.feature.auth.ui.nopassword

import app.labels.AuthenticationBackground
import com.dortano.feature.applogo.ui.AppLogoUiModel
import com.dortano.ui.arch.UiState

data class NoPasswordUiState(
    val email: String = "",
    val appLogo: AppLogoUiModel? = null,
    val loading: Boolean = false,
    val authenticationBackground: AuthenticationBackground? = null,
) : UiState
