/*
 * The closed set of navigation intents the startup flow can emit. Seven of the data classes carry
 * a DeeplinkNavigation, so the pending deeplink travels with the navigation. The objects carry no
 * data at all.
 */
package com.galratec.feature.startup.ui

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.profiles.WhosWatchingNotification
import com.dortano.feature.template.ui.models.Template
import com.dortano.ui.arch.NavigationIntent

sealed interface StartupNavigation : NavigationIntent {
    /**
     * The template screen and the service-unavailable screen both take a widgetSlug alongside the
     * deeplink.
     */
    data class OpenTemplateScreen(
        val deeplinkNavigation: DeeplinkNavigation,
        val template: Template,
        val widgetSlug: String,
    ) : StartupNavigation

    data class OpenBraviLorScreen(
        val deeplinkNavigation: DeeplinkNavigation,
        val template: Template,
    ) : StartupNavigation

    /**
     * Six fields are all required, with no defaults, so every emitter must state each flag
     * explicitly.
     */
    data class OpenWhosWatching(
        val deeplinkNavigation: DeeplinkNavigation,
        val isKidsPlayableContent: Boolean,
        val abortIfFailover: Boolean,
        val isComingFromTemplate: Boolean,
        val notification: WhosWatchingNotification,
        val isComingFromAuthJourney: Boolean,
    ) : StartupNavigation

    data class OpenYourProfiles(
        val isKidsPlayableContent: Boolean,
        val abortIfFailover: Boolean,
        val deeplinkNavigation: DeeplinkNavigation,
    ) : StartupNavigation

    data class OpenServiceUnavailableScreen(
        val deeplinkNavigation: DeeplinkNavigation,
        val widgetSlug: String,
    ) : StartupNavigation

    data class OpenHome(
        val isComingFromTemplate: Boolean,
        val deeplinkNavigation: DeeplinkNavigation,
    ) : StartupNavigation

    data class OpenAuthentication(
        val deeplinkNavigation: DeeplinkNavigation,
    ) : StartupNavigation

    /**
     * Unlike the other destination classes, this carries no DeeplinkNavigation, only where it was
     * reached from.
     */
    data class PrivacyAgreementNoticeScreen(
        val isComingFromTemplate: Boolean,
    ) : StartupNavigation

    /**
     * These two are separate objects, so a handler tells the authenticated and unauthenticated
     * return apart by type alone.
     */
    data object BackToDeeplink : StartupNavigation
    data object BackToDeeplinkUnauthenticated : StartupNavigation
    data object OpenKids : StartupNavigation
    data object OpenPartnerStore : StartupNavigation
    data object Exit : StartupNavigation
}
