package app.playback

import com.dortano.player.models.PlaybackSource

/**
 * A [PlaybackSource] together with its [PlaybackItem].
 */
data class PlaybackSourceItem(
    val source: PlaybackSource,
    val item: PlaybackItem,
)
