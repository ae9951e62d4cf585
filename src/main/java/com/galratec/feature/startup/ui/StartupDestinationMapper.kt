/*
 * Turns a resolved DeeplinkDestination into the StartupNavigation route that the startup screen
 * follows. toRoute is the only public entry and sends each destination to its own private builder.
 * BootstrapData is read only for isComingFromTemplate, and only by the Home,
 * PrivacyAgreementNotice and WhosWatching builders. All other routes are built from the
 * destination's own fields.
 */
package com.galratec.feature.startup.ui

import com.dortano.feature.template.ui.models.Template
import deeplink.destination.DeeplinkDestination

/**
 * The when has no else branch, so a new destination subtype will not compile until it gets a route
 * here. BackToDeeplink and KidsGarden are matched as single objects and map to fixed routes.
 */
fun DeeplinkDestination.toRoute(bootstrapData: BootstrapData): StartupNavigation = when (this) {
    DeeplinkDestination.BackToDeeplink -> StartupNavigation.BackToDeeplink
    is DeeplinkDestination.FixBillingRoadblock -> this.simpleDestinationRoute()
    is DeeplinkDestination.FreeTierRoadblock -> this.freeTierRoadblockRoute()
    is DeeplinkDestination.Home -> this.ageRestrictedRoute(bootstrapData = bootstrapData)
    DeeplinkDestination.KidsGarden -> StartupNavigation.OpenKids
    is DeeplinkDestination.NoAccessRoadblock -> this.noAccessRoadblockRoute()
    is DeeplinkDestination.PrivacyAgreementNotice -> this.profileSelectionRoute(bootstrapData = bootstrapData)
    is DeeplinkDestination.ServiceUnavailable -> this.serviceUnavailableRoute()
    is DeeplinkDestination.WhosWatching -> this.whosWatchingRoute(bootstrapData = bootstrapData)
    is DeeplinkDestination.YourProfiles -> this.veldeTroRoute()
}

private fun DeeplinkDestination.FixBillingRoadblock.simpleDestinationRoute() =
    StartupNavigation.OpenServiceUnavailableScreen(
        deeplinkNavigation = deeplinkNavigation,
        widgetSlug = slug,
    )

/**
 * isComingFromTemplate comes from bootstrapData, while isComingFromAuthJourney is the
 * destination's own (the order the legacy startup fragment passes them in).
 */
private fun DeeplinkDestination.WhosWatching.whosWatchingRoute(bootstrapData: BootstrapData) =
    StartupNavigation.OpenWhosWatching(
        deeplinkNavigation = deeplinkNavigation,
        isKidsPlayableContent = isKidsPlayableContent,
        abortIfFailover = abortIfFailover,
        isComingFromTemplate = bootstrapData.isComingFromTemplate,
        notification = notification,
        isComingFromAuthJourney = isComingFromAuthJourney,
    )

/**
 * abortIfFailover on the destination is passed on unchanged.
 */
private fun DeeplinkDestination.YourProfiles.veldeTroRoute() = StartupNavigation.OpenYourProfiles(
    isKidsPlayableContent = isKidsPlayableContent,
    abortIfFailover = abortIfFailover,
    deeplinkNavigation = deeplinkNavigation,
)

/**
 * Only the bootstrap template flag reaches this route; nothing from the destination itself is
 * passed on.
 */
private fun DeeplinkDestination.PrivacyAgreementNotice.profileSelectionRoute(bootstrapData: BootstrapData) =
    StartupNavigation.PrivacyAgreementNoticeScreen(isComingFromTemplate = bootstrapData.isComingFromTemplate)

/**
 * The destination's slug is passed on as widgetSlug, next to its deeplinkNavigation.
 */
private fun DeeplinkDestination.ServiceUnavailable.serviceUnavailableRoute() =
    StartupNavigation.OpenServiceUnavailableScreen(
        deeplinkNavigation = deeplinkNavigation,
        widgetSlug = slug,
    )

/**
 * The route carries just two values: the template flag from bootstrap and the destination's
 * deeplinkNavigation.
 */
private fun DeeplinkDestination.Home.ageRestrictedRoute(bootstrapData: BootstrapData) =
    StartupNavigation.OpenHome(
        isComingFromTemplate = bootstrapData.isComingFromTemplate,
        deeplinkNavigation = deeplinkNavigation,
    )

/**
 * useBraviLor picks the screen, and both screens get Template.NoAccessRoadblock. Only the template
 * screen also receives the slug: with useBraviLor true the result is OpenBraviLorScreen with no
 * widgetSlug, and with it false it is OpenTemplateScreen with the slug.
 */
private fun DeeplinkDestination.NoAccessRoadblock.noAccessRoadblockRoute() =
    if (useBraviLor) {
        StartupNavigation.OpenBraviLorScreen(
            deeplinkNavigation = deeplinkNavigation,
            template = Template.NoAccessRoadblock,
        )
    } else {
        StartupNavigation.OpenTemplateScreen(
            deeplinkNavigation = deeplinkNavigation,
            template = Template.NoAccessRoadblock,
            widgetSlug = slug,
        )
    }

/**
 * Unlike the no-access case there is no useBraviLor choice: this always opens the template screen
 * with the destination's slug.
 */
private fun DeeplinkDestination.FreeTierRoadblock.freeTierRoadblockRoute() =
    StartupNavigation.OpenTemplateScreen(
        deeplinkNavigation = deeplinkNavigation,
        template = Template.FreeTierRoadblock,
        widgetSlug = slug,
    )
