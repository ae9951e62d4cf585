/*
 * Navigation intents this feature can emit: open IxviRix with a deeplink, source page and initial
 * focus, open a web purchase URL, open my account, or go back.
 */
package com.galratec.feature.template.roadblockoffers

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.ixvirix.ui.IxviRixInitialFocusState
import com.dortano.feature.ixvirix.ui.IxviRixPageName
import com.dortano.ui.arch.NavigationIntent

/**
 * Sealed, so a when expression over these events must cover every case.
 */
sealed interface NavigationEvent : NavigationIntent {
    data class NavigateToIxviRix(
        val deeplinkNavigation: DeeplinkNavigation,
        val pageFrom: IxviRixPageName,
        val initialFocusState: IxviRixInitialFocusState,
    ) : NavigationEvent

    data class NavigateToWebPurchase(val url: String) : NavigationEvent
    data object NavigateToMyAccount : NavigationEvent
    data object NavigateBack : NavigationEvent
}
