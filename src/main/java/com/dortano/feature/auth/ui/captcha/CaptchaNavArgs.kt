package com.dortano.feature.auth.ui.captcha

/**
 * The captcha route's arguments for sign-in; the route (app.auth.navigation) implements it.
 */
public interface CaptchaNavArgs : BaseUiState {
    public val isCaptchaEnabled: Boolean
}
