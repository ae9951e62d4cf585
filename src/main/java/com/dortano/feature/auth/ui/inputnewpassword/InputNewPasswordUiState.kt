/*
 * Immutable snapshot the new-password screen renders; the defaults describe a screen that is not
 * loading, with its update button disabled.
 */
package com.dortano.feature.auth.ui.inputnewpassword

import app.labels.AuthenticationBackground
import com.dortano.feature.applogo.ui.AppLogoUiModel
import com.dortano.ui.arch.UiState

internal data class InputNewPasswordUiState(
    val isLoading: Boolean = false,
    val appLogo: AppLogoUiModel? = null,
    val isUpdatePasswordButtonEnabled: Boolean = false,
    val cachedNewPasswordId: String = "",
    val csrfToken: String = "",
    val authenticationBackground: AuthenticationBackground? = null,
) : UiState
