package com.galratec.feature.startup.ui

import com.dortano.feature.template.ui.models.Template
import deeplink.destination.DeeplinkDestination

/**
 * Exhaustive when with no else branch: adding a DeeplinkDestination subtype fails to compile until
 * it is given a route here.
 */
fun DeeplinkDestination.toRoute(bootstrapData: BootstrapData): StartupNavigation = when (this) {
    DeeplinkDestination.BackToDeeplink -> StartupNavigation.BackToDeeplink
    is DeeplinkDestination.FixBillingRoadblock -> this.simpleDestinationRoute()
    is DeeplinkDestination.FreeTierRoadblock -> this.freeTierRoadblockRoute()
    is DeeplinkDestination.Home -> this.ageRestrictedRoute(bootstrapData = bootstrapData)
    // The destination carries no data, so neither it nor bootstrapData is used.
    DeeplinkDestination.KidsGarden -> StartupNavigation.OpenKids
    is DeeplinkDestination.NoAccessRoadblock -> this.noAccessRoadblockRoute()
    is DeeplinkDestination.PrivacyAgreementNotice -> this.profileSelectionRoute(bootstrapData = bootstrapData)
    is DeeplinkDestination.ServiceUnavailable -> this.serviceUnavailableRoute()
    is DeeplinkDestination.WhosWatching -> this.whosWatchingRoute(bootstrapData = bootstrapData)
    is DeeplinkDestination.YourProfiles -> this.veldeTroRoute()
}

/**
 * A billing roadblock opens the same service unavailable screen as ServiceUnavailable, keeping its
 * deeplink and slug.
 */
private fun DeeplinkDestination.FixBillingRoadblock.simpleDestinationRoute() =
    StartupNavigation.OpenServiceUnavailableScreen(
        deeplinkNavigation = deeplinkNavigation,
        slug = slug,
    )

/**
 * isComingFromAuthJourney comes from bootstrapData.isComingFromTemplate, while the destination's
 * own isComingFromAuthJourney becomes shouldGoToWhosWatchingOnly.
 */
private fun DeeplinkDestination.WhosWatching.whosWatchingRoute(bootstrapData: BootstrapData) =
    StartupNavigation.OpenWhosWatching(
        deeplinkNavigation = deeplinkNavigation,
        isKidsPlayableContent = isKidsPlayableContent,
        abortIfNoProfileSet = abortIfFailover,
        isComingFromAuthJourney = bootstrapData.isComingFromTemplate,
        notification = notification,
        shouldGoToWhosWatchingOnly = isComingFromAuthJourney,
    )

/**
 * abortIfFailover on the destination is passed on as abortIfNoProfileSet.
 */
private fun DeeplinkDestination.YourProfiles.veldeTroRoute() = StartupNavigation.OpenYourProfiles(
    isKidsPlayableContent = isKidsPlayableContent,
    abortIfNoProfileSet = abortIfFailover,
    deeplinkNavigation = deeplinkNavigation,
)

private fun DeeplinkDestination.PrivacyAgreementNotice.profileSelectionRoute(bootstrapData: BootstrapData) =
    StartupNavigation.PrivacyAgreementNoticeScreen(isAuthenticationJourney = bootstrapData.isComingFromTemplate)

private fun DeeplinkDestination.ServiceUnavailable.serviceUnavailableRoute() =
    StartupNavigation.OpenServiceUnavailableScreen(
        deeplinkNavigation = deeplinkNavigation,
        slug = slug,
    )

/**
 * The marketing dialog shows only when bootstrapData.isComingFromTemplate is true.
 */
private fun DeeplinkDestination.Home.ageRestrictedRoute(bootstrapData: BootstrapData) =
    StartupNavigation.OpenHome(
        showMarketingDialog = bootstrapData.isComingFromTemplate,
        deeplinkNavigation = deeplinkNavigation,
    )

/**
 * Both branches use Template.NoAccessRoadblock; the slug is passed only to the non-sectioned
 * screen.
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
            slug = slug,
        )
    }

private fun DeeplinkDestination.FreeTierRoadblock.freeTierRoadblockRoute() =
    StartupNavigation.OpenTemplateScreen(
        deeplinkNavigation = deeplinkNavigation,
        template = Template.FreeTierRoadblock,
        slug = slug,
    )
