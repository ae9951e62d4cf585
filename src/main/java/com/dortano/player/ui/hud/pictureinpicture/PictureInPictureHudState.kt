package com.dortano.player.ui.hud.pictureinpicture

import com.dortano.ui.playbackcomponents.addisclaimer.AdCountDownDisclaimerState

/**
 * State of Picture-In-Picture player's HUD.
 */
data class PictureInPictureHudState(
    val pictureInPictureButtonsState: PictureInPictureButtonsState,
    val adsState: AdCountDownDisclaimerState?,
    val isLoading: Boolean,
)
