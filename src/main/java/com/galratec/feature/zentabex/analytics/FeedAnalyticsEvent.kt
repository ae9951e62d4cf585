/*
 * Closed set of vertical-feed analytics events. The events are payload-free data objects, each
 * standing only for a kind of event, plus two sealed groups for reactions and clip actions.
 * Sealing the interface lets a when over FeedAnalyticsEvent be exhaustive with no else branch.
 */
package com.galratec.feature.zentabex.analytics

import com.dortano.analytics.api.AnalyticsEvent

/**
 * Analytics events of the vertical feed; ZentaBexTracker turns each one into a sendAction call.
 */
internal sealed interface FeedAnalyticsEvent : AnalyticsEvent {
    data object SwipeUpEvent : FeedAnalyticsEvent
    data object SwipeDownEvent : FeedAnalyticsEvent
    data object EndOfFeedImpressionEvent : FeedAnalyticsEvent
    data object EndOfFeedSwipeDownEvent : FeedAnalyticsEvent
    data object ViewOlderClipsClickEvent : FeedAnalyticsEvent

    sealed interface ReactionEvent : FeedAnalyticsEvent {
        data object LikeEvent : ReactionEvent
        data object DislikeEvent : ReactionEvent
    }

    sealed interface ClipActionEvent : FeedAnalyticsEvent {
        data object MoreInfoEvent : ClipActionEvent
        data object PremiumEvent : ClipActionEvent
        data object ShareEvent : ClipActionEvent
    }
}
