/*
 * Dispatches playback tile events by their sealed category. Content events, meaning progress and
 * mute, go to the handler imported under the trailer alias. Session boundary events go to the
 * handler imported under the vertical playlist alias. Neither branch transforms the event before
 * passing it on.
 */
package app.analytics.playback

import com.dortano.analytics.api.TypedEventHandler
import com.dortano.feature.browse.analytics.handlers.player.PlayerEventAHandler as TrailerEventAnalyticsHandler
import com.dortano.feature.browse.analytics.handlers.player.PlayerEventBHandler as VerticalPlaylistEventAnalyticsHandler

/**
 * Routes playback events to the appropriate handler based on event category.
 */
class PlaybackEventRouter(
    private val trailerEventAnalyticsHandler: TrailerEventAnalyticsHandler,
    private val verticalPlaylistEventAnalyticsHandler: VerticalPlaylistEventAnalyticsHandler,
) : TypedEventHandler<PlaybackTileEvent> {
    override suspend fun handle(event: PlaybackTileEvent) {
        // The when matches on both direct sealed subtypes, so a new direct subtype of
        // PlaybackTileEvent will not compile until it is routed here.
        when (event) {
            is PlaybackTileEvent.ContentEvent -> {
                trailerEventAnalyticsHandler.handle(event)
            }
            is PlaybackTileEvent.SessionEvent -> {
                verticalPlaylistEventAnalyticsHandler.handle(event)
            }
        }
    }
}
