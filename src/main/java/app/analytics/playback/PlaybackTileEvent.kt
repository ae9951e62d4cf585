/*
 * Defines the closed hierarchy of playback analytics events. Each event names a tile, its rail, an
 * optional page and an optional playback duration. Session boundary events and content events form
 * two sealed branches, and content events split further into progress and mute events. The router
 * matches on these two branches to pick a handler.
 */
package app.analytics.playback

import catalog.Page
import app.catalog.model.RailDefinition
import app.catalog.model.Tile
import com.dortano.analytics.api.AnalyticsEvent
import kotlin.time.Duration

/**
 * Base type for playback analytics events.
 *
 * @property tileId The unique identifier of the tile.
 * @property railId The unique identifier of the rail.
 * @property pageId The unique identifier of the page, if available.
 * @property playbackDuration The playback duration, if available.
 */
sealed interface PlaybackTileEvent : AnalyticsEvent {
    /**
     * Every concrete event must supply a tile and a rail, while the page and the duration may be
     * null.
     */
    val tileId: Tile.Id
    val railId: RailDefinition.ContentId
    val pageId: Page.Id?
    val playbackDuration: Duration?

    sealed interface SessionEvent : PlaybackTileEvent {
        // Start and End bracket a session. Only Start lets playbackDuration default to null, while
        // End must be given a duration argument, even if that argument is null.
        sealed interface SessionBoundaryEvent : SessionEvent {
            data class Start(
                override val pageId: Page.Id?,
                override val tileId: Tile.Id,
                override val railId: RailDefinition.ContentId,
                override val playbackDuration: Duration? = null,
            ) : SessionBoundaryEvent

            data class End(
                override val pageId: Page.Id?,
                override val tileId: Tile.Id,
                override val railId: RailDefinition.ContentId,
                override val playbackDuration: Duration?,
            ) : SessionBoundaryEvent
        }
    }

    sealed interface ContentEvent : PlaybackTileEvent {
        /**
         * Progress events cover start, end and completion. As with session events, only Start lets
         * playbackDuration default to null.
         */
        sealed interface ProgressEvent : ContentEvent {
            data class Start(
                override val pageId: Page.Id?,
                override val tileId: Tile.Id,
                override val railId: RailDefinition.ContentId,
                override val playbackDuration: Duration? = null,
            ) : ProgressEvent

            data class End(
                override val pageId: Page.Id?,
                override val tileId: Tile.Id,
                override val railId: RailDefinition.ContentId,
                override val playbackDuration: Duration?,
            ) : ProgressEvent

            data class Complete(
                override val pageId: Page.Id?,
                override val tileId: Tile.Id,
                override val railId: RailDefinition.ContentId,
                override val playbackDuration: Duration?,
            ) : ProgressEvent
        }

        /**
         * This is the only content event with an extra field: isMuted holds the mute state, and
         * here pageId is the field that defaults to null.
         */
        sealed interface MuteEvent : ContentEvent {
            data class ToggleMute(
                override val pageId: Page.Id? = null,
                override val tileId: Tile.Id,
                override val railId: RailDefinition.ContentId,
                override val playbackDuration: Duration?,
                val isMuted: Boolean,
            ) : MuteEvent
        }
    }
}
