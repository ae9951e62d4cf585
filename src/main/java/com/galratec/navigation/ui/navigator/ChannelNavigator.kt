/*
 * Turns channel-screen navigation events into actions. An upsell event is converted into paywall
 * parameters and handed to openPaywallScreen, while the home event asks the main-navigation
 * navigator to emit its destination. The class holds no state of its own, so each call depends
 * only on the event and the two injected collaborators.
 */
package com.galratec.navigation.ui.navigator

import com.galratec.navigation.ui.navigator.common.MainNavigationDestinationNavigator
import com.galratec.navigation.ui.navigator.common.OpenPaywallScreen
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.channels.ui.ChannelsNavEvent
import com.dortano.ui.arch.NavigationHandler
import upsell.ixvirix.UpsellIxviRixIntentParams

@Instrumented
internal class ChannelNavigator(
    private val openPaywallScreen: OpenPaywallScreen,
    private val openHomeScreen: MainNavigationDestinationNavigator,
) : NavigationHandler<ChannelsNavEvent> {
    override suspend fun handleNavigation(navigationIntent: ChannelsNavEvent) {
        when (navigationIntent) {
            is ChannelsNavEvent.UpsellIxviRix -> openContent(navigationIntent)
            // NavigateToHome carries no data and is matched by equality rather than with is, so it
            // is compared as a single object value.
            ChannelsNavEvent.NavigateToHome -> openHomeScreen.emitMainNavigationDestination()
        }
    }

    private suspend fun openContent(navigationIntent: ChannelsNavEvent.UpsellIxviRix) {
        val requiredContentSegments = navigationIntent.requiredContentSegments
        val requiredAccountSegments = navigationIntent.requiredAccountSegments
        // Nullable text fields are flattened to empty strings with orEmpty, so the paywall never
        // receives null for them. programType, episodeAvailability, both segment values and
        // genreList pass through as they are. contentSegments is turned into a List with toList
        // before it is passed as assetContentSegments.
        openPaywallScreen(
            upsellIxviRixIntentParams = UpsellIxviRixIntentParams(
                showTitle = navigationIntent.showTitle.orEmpty(),
                contentId = navigationIntent.contentId.orEmpty(),
                programType = navigationIntent.upsellAssetContentType,
                genre = navigationIntent.genre.orEmpty(),
                channel = navigationIntent.channel.orEmpty(),
                episodeAvailability = navigationIntent.episodeAvailability,
                requiredAccountSegments = requiredAccountSegments,
                requiredContentSegments = requiredContentSegments,
                rail = navigationIntent.rail.orEmpty(),
                badging = navigationIntent.badging.orEmpty(),
                unboundId = navigationIntent.unboundId.orEmpty(),
                railId = navigationIntent.railId.orEmpty(),
                videoTitle = navigationIntent.videoTitle.orEmpty(),
                genreList = navigationIntent.genreList,
            ),
            assetContentSegments = navigationIntent.contentSegments.toList(),
        )
    }

}
