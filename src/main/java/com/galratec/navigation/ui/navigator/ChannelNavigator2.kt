/*
 * Routes channel screen events to two injected openers. An upsell event becomes a paywall request
 * built from the channel, and the home event asks the main navigation opener to emit its
 * destination. The class keeps no state of its own and only shapes the arguments it passes on.
 */
package com.galratec.navigation.ui.navigator

import com.galratec.navigation.ui.navigator.common.MainNavigationDestinationNavigator
import com.galratec.navigation.ui.navigator.common.OpenPaywallScreen
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.ContentType
import com.dortano.feature.channels.ui.ChannelsEvent
import com.dortano.ui.arch.NavigationHandler
import upsell.ixvirix.UpsellIxviRixIntentParams
import app.badging.ChannelItem

@Instrumented
internal class ChannelNavigator2(
    private val openPaywallScreen: OpenPaywallScreen,
    private val openHomeScreen: MainNavigationDestinationNavigator,
) : NavigationHandler<ChannelsEvent> {

    override suspend fun handleNavigation(navigationIntent: ChannelsEvent) {
        when (navigationIntent) {
            is ChannelsEvent.ShowUpsellPlanEvent -> navigateToChannel(
                navigationIntent.channel,
                navigationIntent.requiredContentSegments,
                navigationIntent.requiredAccountSegments,
            )
            ChannelsEvent.NavigateToHome -> openHomeScreen.emitMainNavigationDestination()
        }
    }


    private suspend fun navigateToChannel(
        channel: ChannelItem,
        requiredContentSegments: List<String>,
        requiredAccountSegments: List<String>,
    ) {
        // Linear channels carry their segments directly, while VOD channels merge the segments of
        // every schedule item. toSet drops repeats, so items with [a, b] and [b, c] give [a, b,
        // c].
        val segments = when (channel) {
            is ChannelItem.LinearChannel -> channel.contentSegments
            is ChannelItem.VodChannel -> channel.scheduleItems.flatMap { it.data.contentSegments }
        }.toSet()
        // Only linear channels are labelled TYPE_LINEAR, and a VOD channel is sent as
        // TYPE_UNKNOWN. The required segments from the event pass through untouched, separate from
        // the asset segments gathered above.
        openPaywallScreen(
            upsellIxviRixIntentParams = UpsellIxviRixIntentParams(
                contentId = channel.id.value,
                programType = if (channel is ChannelItem.LinearChannel) ContentType.TYPE_LINEAR else ContentType.TYPE_UNKNOWN,
                channel = channel.name,
                unboundId = channel.unboundId,
                requiredContentSegments = requiredContentSegments,
                requiredAccountSegments = requiredAccountSegments,
            ),
            assetContentSegments = segments.toList(),
        )
    }
}
