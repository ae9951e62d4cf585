/*
 * Immutable state for a captcha screen: the captcha payload, logo, submit, loading, media and
 * error flags, an optional products card and background. The view model replaces it through copy
 * rather than changing it.
 */
package com.dortano.feature.auth.ui.captcha

import app.billing4.ProductsCards
import app.labels.AuthenticationBackground
import com.dortano.feature.applogo.ui.AppLogoUiModel
import com.dortano.ui.arch.UiState

public data class CaptchaUiState(
    val captchaPayload: CaptchaPayload = CaptchaPayload(),
    val appLogo: AppLogoUiModel? = null,
    val isSubmitButtonEnabled: Boolean = false,
    val loading: Boolean = false,
    val isMediaPrepared: Boolean = false,
    val error: Boolean = false,
    val productsCard: ProductsCards.Section.Card? = null,
    val authenticationBackground: AuthenticationBackground? = null,
) : UiState
