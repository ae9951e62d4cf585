/*
 * Merges the buttons state, the ad countdown state and the countdown visibility flag into one HUD
 * state by handing all three to PictureInPictureHudPresenterImpl.createState.
 */
package com.dortano.player.ui.hud.pictureinpicture

import com.dortano.ui.playbackcomponents.addisclaimer.AdCountDownDisclaimerState

internal object ButtonsStateCombiner2 {
    suspend fun combine(
        buttonsState: PictureInPictureButtonsState,
        countDownState: AdCountDownDisclaimerState,
        showCountDown: Boolean,
    ): PictureInPictureHudState = PictureInPictureHudPresenterImpl.createState(
        buttonsState = buttonsState,
        countDownState = countDownState,
        showCountDown = showCountDown,
    )
}
