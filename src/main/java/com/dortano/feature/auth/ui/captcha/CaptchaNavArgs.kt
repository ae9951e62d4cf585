package com.dortano.feature.auth.ui.captcha

/**
 * Being sealed, every implementation must share this module and package.
 */
public sealed interface CaptchaNavArgs : BaseUiState {
    public fun isCaptchaEnabled(): Boolean
}
