/*
 * Flags choosing which picture-in-picture buttons the action builder includes.
 */
package com.dortano.player.ui.hud.pictureinpicture

data class PictureInPictureButtonsState(
    val isShowingPause: Boolean,
    val isShowingResume: Boolean,
    val isShowingRwFf: Boolean
)
