package app.player3

import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.playerEngine.drm.DrmDelegate
import com.sky.core.player.sdk.sessionController.InternalPlaybackEventListener
import com.sky.core.player.sdk.sessionController.SessionMode
import com.sky.core.player.sdk.ui.VideoPlayerView
import com.sky.core.player.sdk.util.Capabilities

// Input collection class for arguments needed to create an PlayerEngine
internal data class PlayerEngineItemArgs (
    val videoPlayerView: VideoPlayerView,
    val capabilities: Capabilities,
    val configuration: Configuration,
    val playbackType: PlaybackType,
    val internalPlaybackEventListener: InternalPlaybackEventListener? = null,
    val drmDelegate: DrmDelegate? = null,
    val playerUseStrategy: SessionMode = SessionMode.SINGLE_SESSION,
    val overlayPlayer: Boolean = false
)
