package com.dortano.feature.auth.ui.captcha

/**
 * Shared text for captcha forms; the sign-up captcha route's reader implements it.
 */
public interface CaptchaFormState : BaseUiState {
    public val title: String?
    public val subtitle: String?
    public val submitLabel: String?
    /**
     * Keyed by field name; true marks that field as failing validation.
     */
    public val validationErrors: Map<String, Boolean>
}
