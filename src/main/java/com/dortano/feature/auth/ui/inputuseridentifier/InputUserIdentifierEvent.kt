/*
 * Navigation intents the input-identifier screen can raise, consumed as NavigationIntent values.
 * Every destination except NavigateBack carries a DeeplinkNavigation. The variants differ only in
 * which contact details and extra values, such as a slug, SKU or token, they pass on.
 */
package com.dortano.feature.auth.ui.inputuseridentifier

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.ui.arch.NavigationIntent

public sealed interface InputUserIdentifierEvent : NavigationIntent {
    public data object NavigateBack : InputUserIdentifierEvent

    public data class NavigateToTemplate(
        val deeplinkNavigation: DeeplinkNavigation,
        val slug: String,
    ) : InputUserIdentifierEvent

    public data class NavigateToIxviRix(
        val deeplinkNavigation: DeeplinkNavigation,
        val email: String,
    ) : InputUserIdentifierEvent

    public data class NavigateToSignUp(
        val deeplinkNavigation: DeeplinkNavigation,
        val email: String,
        val productsCardSku: String?,
    ) : InputUserIdentifierEvent

    /**
     * Email, mobile number and country code all default to null, so a caller fills in only the
     * identifier kind it has.
     */
    public data class NavigateToSignIn(
        val deeplinkNavigation: DeeplinkNavigation,
        val fromFlexFormMobile: Boolean,
        val email: String? = null,
        val mobileNumber: String? = null,
        val countryCode: String? = null,
    ) : InputUserIdentifierEvent

    /**
     * Token is the only required value besides the navigation context, and the contact fields
     * default to null.
     */
    public data class NavigateToPartialAccountOtp(
        val deeplinkNavigation: DeeplinkNavigation,
        val mobileCountryCode: String? = null,
        val mobileNumber: String? = null,
        val email: String? = null,
        val token: String,
    ) : InputUserIdentifierEvent

    public data class NavigateToServiceUnavailable(
        val deeplinkNavigation: DeeplinkNavigation,
    ) : InputUserIdentifierEvent

    public data class NavigateToNoPassword(
        val deeplinkNavigation: DeeplinkNavigation,
        val email: String,
    ) : InputUserIdentifierEvent
}
