/*
 * Defines the closed set of sign-up screen events, each a UiEvent2. Because SignUpEvent and
 * LinkClick are sealed, an exhaustive when must cover every subtype, including link events
 * declared in sibling files of this package.
 */
package com.dortano.feature.auth.ui.signup

import com.dortano.ui.arch.UiEvent2

internal sealed interface SignUpEvent : UiEvent2 {
    data class SignUpClick(
        val email: String,
        val password: String,
        val confirmPassword: String
    ) : SignUpEvent

    data object NextClick : SignUpEvent

    data object BackClick : SignUpEvent

    data object TopRightClick : SignUpEvent

    /**
     * Carries all three field values together, not only the one that changed.
     */
    data class TextFieldsChange(
        val email: String,
        val password: String,
        val confirmPassword: String
    ) : SignUpEvent

    data class SelectAllValueChange(val isSelected: Boolean) : SignUpEvent

    data class CheckboxValueChange(
        val name: String,
        val checked: Boolean
    ) : SignUpEvent

    /**
     * Nested sealed group, so all link events can be matched as one case.
     */
    sealed interface LinkClick : SignUpEvent {
        data object MarketingCLick : LinkClick

        data object PrivacyPolicyClick : LinkClick

        data object AffiliatesClick : LinkClick

        data object TermsClick : LinkClick
    }

    data object GarveTiaConfirmed : SignUpEvent

    data object CloseWebViewClick : SignUpEvent
}
