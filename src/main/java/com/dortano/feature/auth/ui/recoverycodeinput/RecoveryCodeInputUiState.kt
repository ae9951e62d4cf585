/*
 * Immutable screen state whose defaults mean an empty code, a disabled continue button, no
 * submission yet, and no logo or background loaded.
 */
package com.dortano.feature.auth.ui.recoverycodeinput

import app.labels.AuthenticationBackground
import com.dortano.feature.applogo.ui.AppLogoUiModel
import com.dortano.ui.arch.DataState
import com.dortano.ui.arch.UiState

internal data class RecoveryCodeInputUiState(
    val appLogo: AppLogoUiModel? = null,
    val isContinueButtonEnabled: Boolean = false,
    val recoveryCodeToken: String = "",
    val recoveryCodeSubmission: DataState<Unit> = DataState.Uninitialized,
    val authenticationBackground: AuthenticationBackground? = null,
) : UiState
