/*
 * Packs the autoplay-enabled and autoplaying flags into a pair by calling
 * PictureInPictureHudPresenterImpl.combineBooleans.
 */
package com.dortano.player.ui.hud.pictureinpicture

internal object PairCreateFunction {
    suspend fun toPair(autoplayEnabled: Boolean, autoplaying: Boolean): Pair<Boolean, Boolean> =
        PictureInPictureHudPresenterImpl.combineBooleans(autoplayEnabled, autoplaying)
}
