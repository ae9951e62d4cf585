package com.dortano.feature.channels.ui.player

/**
 * State holder for channels player UI.
 *
 * @property isFullscreen Whether player is in fullscreen mode.
 * @property isInPictureInPicture Whether device is in PiP mode.
 * @see ChannelsPlayerManager
 */
data class ChannelsPlayerState(
    val isFullscreen: Boolean = false,
    val isInPictureInPicture: Boolean = false,
) {
    /**
     * DEFAULT is the value the player manager seeds its state flow with, so collectors see both
     * flags false until the first fullscreen or PiP emission.
     */
    companion object {
        /** Default state with all flags false */
        val DEFAULT: ChannelsPlayerState = ChannelsPlayerState()
    }
}
