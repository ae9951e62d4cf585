/*
 * Turns each feed analytics event into one tracked action. `handle` builds a context-data map from
 * shared global values plus fixed player page fields. For swipe events only, it adds the title and
 * season/episode key of the clip the tile-id tracker currently holds, looked up through the item
 * use case. Three `when` mappings then choose the link details, player event and action name for
 * the event type, and the map is sent with that name.
 */
package com.galratec.feature.zentabex.analytics

import analytics2.ActionSender
import app.catalog.model.Content
import common.result.Result
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.sanitizeKey
import com.dortano.feature.browse.analytics.seasonEpisodeKey
import com.dortano.feature.browse.analytics.titleForAnalytics
import com.dortano.feature.browse.usecase.GetItemUseCase

/**
 * Holds no state of its own; the current clip is read from the injected tracker on each swipe
 * event.
 */
internal class ZentaBexTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val getCachedTileUseCase: GetItemUseCase,
    private val currentZentaBexItemHolder: TileIdTracker,
) : TypedEventHandler<FeedAnalyticsEvent> {

    override suspend fun handle(event: FeedAnalyticsEvent) {
        val contextData = buildContextData {
            // Global values go in first, so every action carries them alongside the page fields
            // set below.
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            // Prefixes the page name with the identifier, so an identifier "X" gives
            // "X:sfv:player-event".
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:sfv:player-event")
            put(AnalyticsField.SiteSection, "sfv")
            put(AnalyticsField.SubSection0, "sfv")
            put(AnalyticsField.SubSection1, "player-event")
            put(AnalyticsField.PageType, "player")
            when (event) {
                is FeedAnalyticsEvent.SwipeUpEvent,
                is FeedAnalyticsEvent.SwipeDownEvent,
                -> {
                    // A null tile id skips the lookup, and any non-Success result also gives null,
                    // so a missing clip never throws here.
                    val content: Content? = when (val tile = currentZentaBexItemHolder.getCurrentTileId().get()?.let { tileId ->
                        getCachedTileUseCase.execute(GetItemUseCase.Params(Content.Id(tileId)))
                    }) {
                        is Result.Success -> tile.value
                        else -> null
                    }
                    // Without a resolved clip, ShowTitle and VideoTitle are left out but the event
                    // is still sent.
                    if (content != null) {
                        // The safe call lets a clip with no analytics title pass null rather than
                        // failing.
                        put(
                            AnalyticsField.ShowTitle,
                            content.titleForAnalytics?.sanitizeKey(),
                        )
                        put(
                            AnalyticsField.VideoTitle,
                            content.seasonEpisodeKey,
                        )
                    }
                }

                else -> Unit
            }

            // This `when` has no `else`, so a new event subtype will not compile until it is
            // mapped here, below and in the action name. Each value has five pipe-separated
            // segments, with the third always empty.
            val linkString: String = when (event) {
                is FeedAnalyticsEvent.SwipeUpEvent -> "vv|player||vv-next-clip|swipe-up"
                is FeedAnalyticsEvent.SwipeDownEvent -> "vv|player||vv-prev-clip|swipe-down"
                is FeedAnalyticsEvent.EndOfFeedImpressionEvent -> "vv|player||vv-end-of-feed|impression"
                is FeedAnalyticsEvent.EndOfFeedSwipeDownEvent -> "vv|player||vv-end-of-feed-prev|swipe-down"
                is FeedAnalyticsEvent.ViewOlderClipsClickEvent -> "vv|player||vv-view-older-clips|tap"
                is FeedAnalyticsEvent.ReactionEvent.LikeEvent -> "vv|player||vv-like|tap"
                is FeedAnalyticsEvent.ReactionEvent.DislikeEvent -> "vv|player||vv-dislike|tap"
                is FeedAnalyticsEvent.ClipActionEvent.MoreInfoEvent -> "vv|player||vv-more-info|tap"
                is FeedAnalyticsEvent.ClipActionEvent.PremiumEvent -> "vv|player||vv-subscribe-to-watch|tap"
                is FeedAnalyticsEvent.ClipActionEvent.ShareEvent -> "vv|player||vv-share|tap"
            }
            put(
                AnalyticsField.LinkDetails,
                linkString,
            )

            // For swipe events this joins the fourth and fifth link segments with a hyphen, for
            // example "vv-next-clip-swipe-up". Other events use only the fourth segment, for
            // example "vv-like".
            val playerEventString: String = when (event) {
                is FeedAnalyticsEvent.SwipeUpEvent -> "vv-next-clip-swipe-up"
                is FeedAnalyticsEvent.SwipeDownEvent -> "vv-prev-clip-swipe-down"
                is FeedAnalyticsEvent.EndOfFeedImpressionEvent -> "vv-end-of-feed"
                is FeedAnalyticsEvent.EndOfFeedSwipeDownEvent -> "vv-end-of-feed-prev"
                is FeedAnalyticsEvent.ViewOlderClipsClickEvent -> "vv-view-older-clips"
                is FeedAnalyticsEvent.ReactionEvent.LikeEvent -> "vv-like"
                is FeedAnalyticsEvent.ReactionEvent.DislikeEvent -> "vv-dislike"
                is FeedAnalyticsEvent.ClipActionEvent.MoreInfoEvent -> "vv-more-info"
                is FeedAnalyticsEvent.ClipActionEvent.PremiumEvent -> "vv-subscribe-to-watch"
                is FeedAnalyticsEvent.ClipActionEvent.ShareEvent -> "vv-share"
            }
            put(
                AnalyticsField.PlayerEvent,
                playerEventString,
            )
        }
        // Computed outside the builder because the sender takes the name separately from the
        // context data. Premium maps to "vvSubscribe", not a camel-cased form of its player event.
        val actionName: String = when (event) {
            is FeedAnalyticsEvent.SwipeUpEvent -> "vvNextClipSwipeUp"
            is FeedAnalyticsEvent.SwipeDownEvent -> "vvPrevClipSwipeDown"
            is FeedAnalyticsEvent.EndOfFeedImpressionEvent -> "vvEndOfFeed"
            is FeedAnalyticsEvent.EndOfFeedSwipeDownEvent -> "vvEndOfFeedPrev"
            is FeedAnalyticsEvent.ViewOlderClipsClickEvent -> "vvViewOlderClips"
            is FeedAnalyticsEvent.ReactionEvent.LikeEvent -> "vvLike"
            is FeedAnalyticsEvent.ReactionEvent.DislikeEvent -> "vvDislike"
            is FeedAnalyticsEvent.ClipActionEvent.MoreInfoEvent -> "vvMoreInfo"
            is FeedAnalyticsEvent.ClipActionEvent.PremiumEvent -> "vvSubscribe"
            is FeedAnalyticsEvent.ClipActionEvent.ShareEvent -> "vvShare"
        }
        // Called exactly once per handled event, after the context data is complete.
        applicationFrameworkTrackers.sendAction(actionName, contextData)
    }
}
