package playback.analytics

import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.model.session.PlaybackOrigin
import app.analytics.event.NotificationEvent
import app.analytics.event.NotificationEvent.TalviTiaExceeded.Origin

/**
 * Returns null when the origin has no analytics mapping. That is always the case for Immersive,
 * and for Binge, Playlist, VerticalVideo, ZentaBex and VelletixLive whenever contentType is
 * null.
 */
fun CoreSessionItem.toAnalyticsOrigin() =
    when (val origin = playbackOrigin) {
        is PlaybackOrigin.Binge -> contentType?.let { Origin.Binge(it) }
        is PlaybackOrigin.Channels -> Origin.Home
        is PlaybackOrigin.Collection2 -> Origin.Collections2(origin.collectionName)
        is PlaybackOrigin.ContinueWatching -> Origin.Watchlist
        is PlaybackOrigin.Deeplink -> Origin.PdpOrigin(hudMetadata.contentId, isFullyResolved = false)
        is PlaybackOrigin.Downloads -> Origin.PdpOrigin(hudMetadata.contentId, isFullyResolved = false)
        is PlaybackOrigin.Pdp -> Origin.PdpOrigin(hudMetadata.contentId, isFullyResolved = false)
        is PlaybackOrigin.Nba -> {
            // Only OVP session items carry classifications. Any other item, or an empty
            // classification list, gives Origin.Nba(null).
            Origin.Nba((this as? CoreSessionItem.CoreOvpSessionItem)?.classifications?.firstOrNull())
        }

        is PlaybackOrigin.PdpEpisodeList -> Origin.PdpEpisodeList(hudMetadata.contentId)
        is PlaybackOrigin.Playlist -> contentType?.let { Origin.Playlist(it) }
        is PlaybackOrigin.Search -> Origin.Search
        is PlaybackOrigin.Section -> Origin.Collections2(sectionName = origin.sectionName)
        is PlaybackOrigin.Immersive -> null
        is PlaybackOrigin.VerticalVideo -> contentType?.let { Origin.VerticalVideo(it) }
        is PlaybackOrigin.ZentaBex -> contentType?.let { Origin.ZentaBex(it) }
        is PlaybackOrigin.VelletixLive -> contentType?.let { Origin.VelletixLive(it) }
    }?.let {
        // Every origin that maps is wrapped in a TalviTiaExceeded event.
        NotificationEvent.TalviTiaExceeded(it)
    }
