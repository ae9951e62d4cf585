package com.dortano.feature.pictureinpicture

/**
 * Receives the player view used for picture-in-picture mode.
 */
interface PictureInPictureView {
    /**
     * Assigns the [playerView] used for PIP mode
     */
    fun setPlayerView(playerView: Any?)

    /**
     * Finishes the PIP mode
     */
    fun finishPictureInPicture()
}
