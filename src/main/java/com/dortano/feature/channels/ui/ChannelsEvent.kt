/*
 * Defines the navigation intents that ChannelsFragment's navigator handles: going home, or showing
 * an upsell plan for a channel along with the content and account segments it requires.
 */
package com.dortano.feature.channels.ui

import app.badging.ChannelItem
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.NavigationIntent

@Instrumented
internal sealed interface ChannelsEvent : NavigationIntent {

    data object NavigateToHome : ChannelsEvent

    class ShowUpsellPlanEvent(
        val channel: ChannelItem,
        val requiredContentSegments: List<String>,
        val requiredAccountSegments: List<String>,
    ) : ChannelsEvent
}
