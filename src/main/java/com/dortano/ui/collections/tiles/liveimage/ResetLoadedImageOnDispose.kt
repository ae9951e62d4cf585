package com.dortano.ui.collections.tiles.liveimage

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/**
 * A simple disposable effect result that sets the given state to false when disposed.
 *
 * @param isImageLoaded The state to reset.
 */
class ResetLoadedImageOnDispose(
    private val isImageLoaded: MutableState<Boolean>
) : DisposableEffectResult {
    /**
     * Sets the given state to false, so any stored failure or loaded flag is cleared when the
     * effect is torn down.
     */
    override fun dispose() {
        isImageLoaded.value = false
    }
}
