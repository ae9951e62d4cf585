/*
 * Immutable state for the sign-up data capture screen; its defaults describe a screen that is
 * still loading, with no rows, logo or background and continue disabled.
 */
package com.dortano.feature.auth.ui.datacapture

import app.billing4.ProductsCards
import app.labels.AuthenticationBackground
import com.dortano.feature.applogo.ui.AppLogoUiModel
import com.dortano.ui.arch.UiState

/**
 * Because loading defaults to true, the first SignUpDataCaptureFocusEffect run hides the keyboard.
 */
data class SignUpDataCaptureUiState(
    val signUpDataCaptureRows: List<SignUpDataCaptureRow> = listOf(),
    val signUpDataCaptureUiConfig: SignUpDataCaptureUiConfig = SignUpDataCaptureUiConfig(),
    val appLogo: AppLogoUiModel? = null,
    val isContinueButtonEnabled: Boolean = false,
    val loading: Boolean = true,
    val productsCard: ProductsCards.Section.Card? = null,
    val showKeyboardDoneAction: Boolean = false,
    val authenticationBackground: AuthenticationBackground? = null,
) : UiState
