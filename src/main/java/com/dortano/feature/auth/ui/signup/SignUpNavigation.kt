/*
 * Sealed set of navigation intents the sign-up screen can emit. The object intents carry no data,
 * and four of the six data classes carry the deeplink navigation so the next screen can carry it
 * on.
 */
package com.dortano.feature.auth.ui.signup

import captcha2.SignUpCredentials
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.ui.datacapture.SignUpDataCaptureNotification
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.ixvirix.ui.IxviRixPageName
import com.dortano.ui.arch.NavigationIntent

sealed interface SignUpNavigation : NavigationIntent {

    data object NavigateToGarveTia : SignUpNavigation

    /**
     * productsCardSku is nullable, so captcha can be opened without a chosen card.
     */
    data class NavigateToCaptcha(val userCredentials: SignUpCredentials, val productsCardSku: String?, val pageFrom: IxviRixPageName, val deeplinkNavigation: DeeplinkNavigation) : SignUpNavigation

    /**
     * TopRightClickAction fills email from the current UI state, and it may be null.
     */
    data class NavigateToSignIn(val deeplinkNavigation: DeeplinkNavigation, val email: String?) : SignUpNavigation

    data object NavigateToAddOnPicker : SignUpNavigation

    data object NavigateBack : SignUpNavigation

    data object NavigateToDeeplinkHandler : SignUpNavigation

    data class NavigateToFlexForm(val deeplinkNavigation: DeeplinkNavigation) : SignUpNavigation

    /**
     * Carries the data-capture notification with the page and optional card SKU it was opened
     * from.
     */
    data class NavigateToDataCapture(
        val notification: SignUpDataCaptureNotification,
        val pageFrom: IxviRixPageName,
        val productsCardSku: String?,
        val deeplinkNavigation: DeeplinkNavigation,
    ) : SignUpNavigation

    /**
     * A null notification opens the homepage without showing any message.
     */
    data class NavigateToHomepage(val notification: InAppNotification?) : SignUpNavigation

    data class NavigateToRenderInstructions(val ctaType: String) : SignUpNavigation
}
