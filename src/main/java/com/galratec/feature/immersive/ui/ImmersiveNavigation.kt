/*
 * Defines the navigation intents the immersive feature can emit, each a NavigationIntent of the
 * kind the fragment's injected NavigationHandler is typed for. Data classes carry what the
 * destination needs, mostly a DeeplinkNavigation, while data objects carry nothing.
 */
package com.galratec.feature.immersive.ui

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.ixvirix.ui.IxviRixInitialFocusState
import com.dortano.feature.ixvirix.ui.IxviRixPageName
import com.dortano.ui.arch.NavigationIntent

interface ImmersiveNavigation : NavigationIntent {
    data class NavigateToInputUserIdentifier(
        val isFlexFormMobileEnabled: Boolean,
        val deeplinkNavigation: DeeplinkNavigation,
    ) : ImmersiveNavigation

    data object NavigateToPrivacySettings : ImmersiveNavigation
    data class NavigateToLearnMore(val deeplinkNavigation: DeeplinkNavigation) : ImmersiveNavigation
    data class NavigateToSignUp(val deeplinkNavigation: DeeplinkNavigation) : ImmersiveNavigation
    /**
     * Unlike the sign-up and learn-more intents, this one carries a plain url string instead of a
     * DeeplinkNavigation.
     */
    data class NavigateToWebPurchase(val url: String) : ImmersiveNavigation
    data class NavigateToSignIn(
        val deeplinkNavigation: DeeplinkNavigation,
        val isFromImmersiveOffers: Boolean,
    ) : ImmersiveNavigation

    data object NavigateToKonami : ImmersiveNavigation
    data class NavigateToIxviRix(
        val deeplinkNavigation: DeeplinkNavigation,
        val pageFrom: IxviRixPageName,
        val initialFocusState: IxviRixInitialFocusState,
    ) : ImmersiveNavigation
}
