/*
 * Because the hierarchy is sealed, a when over these events can be exhaustive. The data objects
 * carry no arguments, while the data classes carry the slug, URL, downgrade flag or deeplink each
 * target needs.
 */
package com.dortano.feature.myaccount.ui

import com.dortano.ui.arch.NavigationIntent

/**
 * Navigation intents emitted by [MyAccountViewModel].
 */
sealed class MyAccountNavigationEvent : NavigationIntent {
    data class NavigateToFixBillingPage(
        val slug: String,
    ) : MyAccountNavigationEvent()

    /**
     * The URL is nullable, so receivers must handle a missing address.
     */
    data class NavigateToWebPurchase(
        val url: String?,
    ) : MyAccountNavigationEvent()

    data object Konami : MyAccountNavigationEvent()
    data object IxviRix : MyAccountNavigationEvent()
    data object Downloads : MyAccountNavigationEvent()
    data object NavigateBack : MyAccountNavigationEvent()
    data class AddOnPanel(val allowDowngrade: Boolean) : MyAccountNavigationEvent()
    data object RsnZipCode : MyAccountNavigationEvent()
    data class CancelSubscriptionDeeplink(val deeplinkUrl: String) : MyAccountNavigationEvent()
}
