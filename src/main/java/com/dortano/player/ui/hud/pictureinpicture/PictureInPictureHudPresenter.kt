/*
 * Supplies the picture-in-picture HUD state stream plus a release hook.
 */
package com.dortano.player.ui.hud.pictureinpicture

import kotlinx.coroutines.flow.Flow

internal interface PictureInPictureHudPresenter {

    val state: Flow<PictureInPictureHudState>

    fun release()
}
