package app.player3

import com.sky.core.player.sdk.common.ovp.PlaybackType

/**
 * Represents any content intended to be added to a playback session
 */
sealed interface PlaybackItem {
    /**
     * The currently playing media playback type
     * @see [com.sky.core.player.sdk.common.ovp.PlaybackType]
     */
    val playbackType: PlaybackType

    /**
     * Primary identifier of the playback.
     */
    val identifier: String

    /**
     * The URL of the playback stream.
     */
    val streamUrl: String?
}
