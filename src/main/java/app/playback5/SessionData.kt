package app.playback5

import com.sky.core.player.sdk.common.ovp.PlaybackType

/**
 * Data class to wrap up the SDK metadata necessary to start a session.
 */
internal data class SessionData(
    val adCompatibilityEncodingProfile: String?,
    val adServerContentId: String?,
    val cdnName: String,
    val playerDimensions: Pair<Int, Int>,
    val playbackType: PlaybackType,
    val abHeaders: Map<String, String>?,
    val cdnFrontedDai: Boolean
)
