/*
 * Defines the navigation requests the legacy template screen can emit, each one a NavigationIntent
 * subtype. Destinations that need no data are singleton objects. The others carry a URL string, a
 * DeeplinkNavigation, or a DeeplinkNavigation paired with a nullable Template.
 */
package com.dortano.feature.template.ui.legacy

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.template.ui.models.Template
import com.dortano.ui.arch.NavigationIntent

/**
 * The interface is not sealed, so a when over these events cannot be checked for exhaustiveness
 * and needs an else branch.
 */
interface TemplateNavigationEvent : NavigationIntent {
    data object NavigateBack : TemplateNavigationEvent
    data object NavigateToDownloads : TemplateNavigationEvent
    data object NavigateToMyAccount : TemplateNavigationEvent

    data class NavigateToWebPurchase(val url: String) : TemplateNavigationEvent
    data class NavigateToRoadblock(val deeplinkNavigation: DeeplinkNavigation) : TemplateNavigationEvent

    /**
     * Carries a raw deeplink URL string rather than a DeeplinkNavigation.
     */
    data class FixSubscriptionDeeplink(val deeplinkUrl: String) : TemplateNavigationEvent

    /**
     * The template may be null, so the receiver must handle this navigation without a selected
     * template.
     */
    data class NavigateToNewIxviRix(
        val deeplinkNavigation: DeeplinkNavigation,
        val template: Template?
    ) : TemplateNavigationEvent

    data class NavigateToSignUp(
        val deeplinkNavigation: DeeplinkNavigation,
        val template: Template?
    ) : TemplateNavigationEvent

    data class NavigateToSignIn(val deeplinkNavigation: DeeplinkNavigation) : TemplateNavigationEvent
    data class NavigateToServiceUnavailable(val deeplinkNavigation: DeeplinkNavigation) : TemplateNavigationEvent
    data class NavigateToFreeTierRoadblock(val deeplinkNavigation: DeeplinkNavigation) : TemplateNavigationEvent
    data object NavigateToInputUserIdentifier : TemplateNavigationEvent
    data class NavigateToLearnMore(val deeplinkNavigation: DeeplinkNavigation) : TemplateNavigationEvent
}
