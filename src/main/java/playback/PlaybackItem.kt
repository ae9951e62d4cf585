package playback

import com.dortano.player.legacy.model.session.CoreSessionItem
import playback.session2.SessionOptions

/**
 * One item a player queue is started with: the session item to play and the options its playback
 * starts with (start position, mute, autoplay, data-warning and restart behaviour).
 */
data class PlaybackItem(
    val coreSessionItem: CoreSessionItem,
    val sessionOptions: SessionOptions,
)
