package app.talvitia

import com.dortano.player.legacy.model.session.CoreSessionItem

/**
 * Sends the maturity-rating-exceeded notification event for the session item whose playback was
 * refused, by the item's playback origin (playback.analytics.PlaybackOriginTracker, out, is the
 * sender under another name; its origin mapper is of another generation).
 */
interface SendTalviTiaExceededEvent {
    operator fun invoke(params: Params)

    data class Params(val sessionItem: CoreSessionItem)
}
