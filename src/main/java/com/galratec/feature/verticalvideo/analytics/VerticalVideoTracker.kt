/*
 * Turns each vertical-video player action into one analytics call. handleEvent reads the current
 * tile and rail ids from the shared TrackingIds holder, then loads both items through the cached
 * use cases in getTileRailPage. It builds context data from global values, asset attributes, fixed
 * page fields and per-action strings, then sends that data with an event name through
 * ActionSender. If either id is missing or either lookup fails, nothing is sent. The holder is
 * read when an action is handled, so it must already point at the clip the action belongs to.
 */
package com.galratec.feature.verticalvideo.analytics

import analytics2.ActionSender
import app.catalog.model.Content
import app.catalog.model.RailDefinition
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.sanitizeKey
import com.dortano.feature.browse.analytics.BrowseAnalyticsAssetAttributesProvider
import com.dortano.feature.browse.analytics.railName
import com.dortano.feature.browse.analytics.titleForAnalytics
import com.dortano.feature.browse.usecase.GetItemUseCase
import com.dortano.feature.browse.usecase.RefreshTile
import result.Result

/**
 * The holder is read on every event and is never written here, so another component owns its ids
 * and keeps them current.
 */
@Instrumented
class VerticalVideoTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val getCachedTileUseCase: GetItemUseCase,
    private val getCachedRailUseCase: RefreshTile,
    private val currentVerticalVideoItemHolder: TrackingIds,
    private val browseAnalyticsAssetAttributesProvider: BrowseAnalyticsAssetAttributesProvider,
) : TypedEventHandler<VideoAction> {

    /**
     * Nothing is sent unless both ids are set and both cached lookups succeed. The three when
     * blocks below must map every action the same way, so a new VideoAction case needs a branch in
     * each of them.
     */
    override suspend fun handleEvent(event: VideoAction) {
        // A null inner id ends handling before any lookup is made.
        val tileId = currentVerticalVideoItemHolder.innerId
            ?.let { Content.Id(it) }
            ?: return

        // Rail id is checked only after the tile id, so a missing tile id skips this conversion
        // entirely.
        val railId = currentVerticalVideoItemHolder.outerId
            ?.let { RailDefinition.ContentId.create(it) }
            ?: return

        // A null pair means one of the two cached lookups failed or returned nothing, so the
        // action is dropped rather than sent with partial data.
        val (tile, rail) = getTileRailPage(
            tileId = tileId,
            railId = railId
        ) ?: return

        // Global values and asset attributes go in first, and the fixed player-page fields are
        // added after them.
        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            addData(browseAnalyticsAssetAttributesProvider.getAssetAttributes(tile, rail))

            // The prefix comes from the identifier provider, so an identifier of abc gives
            // abc:sfv:player-event.
            put(AnalyticsField.PageName, "${analyticsInfoProvider.identifier}:sfv:player-event")
            put(AnalyticsField.SiteSection, "sfv")
            put(AnalyticsField.SubSection0, "sfv")
            put(AnalyticsField.SubSection1, "player-event")
            put(AnalyticsField.PageType, "player")
            val railName = rail.railName?.sanitizeKey()
            val videoTitle = tile.titleForAnalytics?.sanitizeKey()
            // Joins the sanitized rail name and the tile's analytics title with a double colon.
            put(AnalyticsField.VideoTitle, "$railName::$videoTitle")
            // Reuses the rail name as the show title, and it may be null here.
            put(AnalyticsField.ShowTitle, rail.railName?.sanitizeKey())

            // Each value has five pipe-separated parts with an empty third part. The fourth part
            // is the player event and the last is the gesture: tap, swipe or auto. Playlist moves
            // therefore give tap for the clip-navigation variants and swipe for
            // PlaylistNavigationAction.
            val linkDetails = when (event) {
                is VideoAction.ClipNavigationAction -> when (event) {
                    VideoAction.ClipNavigationAction.PreviousClipAction -> "vv|player||vv-previous-clip|tap"
                    VideoAction.ClipNavigationAction.NextClipAction -> "vv|player||vv-next-clip|tap"
                    VideoAction.ClipNavigationAction.PreviousPlaylistAction -> "vv|player||vv-previous-playlist|tap"
                    VideoAction.ClipNavigationAction.NextPlaylistAction -> "vv|player||vv-next-playlist|tap"
                }
                is VideoAction.PlaylistNavigationAction -> if (event.isPrevious) "vv|player||vv-previous-playlist|swipe" else "vv|player||vv-next-playlist|swipe"
                is VideoAction.AutoPlayAction -> "vv|player||vv-autoplay|auto"
                is VideoAction.ExitClickAction -> "vv|player||vv-exit|tap"
                is VideoAction.OverlayAction -> when (event) {
                    VideoAction.OverlayAction.MoreInfoAction -> "vv|player||vv-more-info|tap"
                    VideoAction.OverlayAction.WatchLiveAction -> "vv|player||vv-watch-live|tap"
                    VideoAction.OverlayAction.WatchReplayAction -> "vv|player||vv-watch-replay|tap"
                    VideoAction.OverlayAction.PremiumAction -> "vv|player||vv-subscribe-to-watch|tap"
                    VideoAction.OverlayAction.ShareAction -> "vv|player||vv-share|tap"
                }
                is VideoAction.ReactionAction -> when (event) {
                    VideoAction.ReactionAction.LikeAction -> "vv|player||vv-like|tap"
                    VideoAction.ReactionAction.DislikeAction -> "vv|player||vv-dislike|tap"
                }
                is VideoAction.ShareTargetAction -> "vv|player||vv-share-${event.shareTarget}|tap"
            }
            // For ShareTargetAction the share target is interpolated as text, so a target of x
            // gives vv|player||vv-share-x|tap.
            put(AnalyticsField.LinkDetails, linkDetails)

            // Same mapping as the fourth part of linkDetails, kept as its own field.
            val playerEvent = when (event) {
                is VideoAction.ClipNavigationAction -> when (event) {
                    VideoAction.ClipNavigationAction.PreviousClipAction -> "vv-previous-clip"
                    VideoAction.ClipNavigationAction.NextClipAction -> "vv-next-clip"
                    VideoAction.ClipNavigationAction.PreviousPlaylistAction -> "vv-previous-playlist"
                    VideoAction.ClipNavigationAction.NextPlaylistAction -> "vv-next-playlist"
                }
                is VideoAction.PlaylistNavigationAction -> if (event.isPrevious) "vv-previous-playlist" else "vv-next-playlist"
                is VideoAction.AutoPlayAction -> "vv-autoplay"
                is VideoAction.ExitClickAction -> "vv-exit"
                is VideoAction.OverlayAction -> when (event) {
                    VideoAction.OverlayAction.MoreInfoAction -> "vv-more-info"
                    VideoAction.OverlayAction.WatchLiveAction -> "vv-watch-live"
                    VideoAction.OverlayAction.WatchReplayAction -> "vv-watch-replay"
                    VideoAction.OverlayAction.PremiumAction -> "vv-subscribe-to-watch"
                    VideoAction.OverlayAction.ShareAction -> "vv-share"
                }
                is VideoAction.ReactionAction -> when (event) {
                    VideoAction.ReactionAction.LikeAction -> "vv-like"
                    VideoAction.ReactionAction.DislikeAction -> "vv-dislike"
                }
                is VideoAction.ShareTargetAction -> "vv-share-${event.shareTarget}"
            }
            put(AnalyticsField.PlayerEvent, playerEvent)
        }

        // Event names are coarser than the link details. ShareAction and ShareTargetAction both
        // send vvShare. The tap and swipe playlist actions share vvPrevPlaylist and
        // vvNextPlaylist, so only the context data tells them apart.
        val eventName = when (event) {
            is VideoAction.ClipNavigationAction -> when (event) {
                VideoAction.ClipNavigationAction.PreviousClipAction -> "vvPrevClip"
                VideoAction.ClipNavigationAction.NextClipAction -> "vvNextClip"
                VideoAction.ClipNavigationAction.PreviousPlaylistAction -> "vvPrevPlaylist"
                VideoAction.ClipNavigationAction.NextPlaylistAction -> "vvNextPlaylist"
            }
            is VideoAction.PlaylistNavigationAction -> if (event.isPrevious) "vvPrevPlaylist" else "vvNextPlaylist"
            is VideoAction.AutoPlayAction -> "vvPlaylistAutoplay"
            is VideoAction.ExitClickAction -> "vvExit"
            is VideoAction.OverlayAction -> when (event) {
                VideoAction.OverlayAction.MoreInfoAction -> "vvMoreInfo"
                VideoAction.OverlayAction.WatchLiveAction -> "vvWatchLive"
                VideoAction.OverlayAction.WatchReplayAction -> "vvWatchReplay"
                VideoAction.OverlayAction.PremiumAction -> "vvSubscribe"
                VideoAction.OverlayAction.ShareAction -> "vvShare"
            }
            is VideoAction.ReactionAction -> when (event) {
                VideoAction.ReactionAction.LikeAction -> "vvLike"
                VideoAction.ReactionAction.DislikeAction -> "vvDislike"
            }
            is VideoAction.ShareTargetAction -> "vvShare"
        }

        // Sent once per handled event, after all context fields are set.
        applicationFrameworkTrackers.sendAction(eventName, contextData)
    }

    /**
     * Returns the tile and rail as a pair, or null if either lookup fails. The rail is fetched
     * first, so a failed rail lookup means the tile is never requested.
     */
    private suspend fun getTileRailPage(
        tileId: Content.Id,
        railId: RailDefinition.ContentId,
    ): Pair<Content, RailDefinition>? {
        // Unwraps a successful result; a failure or a missing result gives null.
        suspend fun <T, E : Throwable> handleResult(
            block: suspend () -> Result<T, E>?,
        ): T? {
            return when (val result = block()) {
                is Result.Success -> result.value
                is Result.Failure -> null
                null -> null
            }
        }

        val rail = handleResult {
            // Passes the rail id with both other params set to null.
            getCachedRailUseCase(RefreshTile.Params(railId, null, null))
        } ?: return null

        val tile = handleResult {
            getCachedTileUseCase(GetItemUseCase.Params(tileId, null))
        } ?: return null

        // Tile comes first in the pair to match the destructuring order in handleEvent.
        return tile to rail
    }
}
