/*
 * Supplies the swipe-controls view with separate brightness and sound slider-state flows, which it
 * collects while attached, and receives its lifecycle pause and destroy calls.
 */
package com.dortano.player.ui.gestures.slide.brightnessSound

import com.dortano.player.ui.gestures.slide.brightnessSound.BrightnessSoundSliderProgressHandler.PlayerSliderProgressState
import kotlinx.coroutines.flow.Flow

internal interface BrightnessSoundSliderPresenter {
    fun brightnessStateFlow(): Flow<PlayerSliderProgressState>
    fun soundStateFlow(): Flow<PlayerSliderProgressState>
    fun onPause()
    fun release()
}
