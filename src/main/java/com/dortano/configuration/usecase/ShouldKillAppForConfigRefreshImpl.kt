/*
 * Decides whether a config refresh may kill the process. A restart must be required, and the
 * device must be neither in picture-in-picture nor on a screen listed in playerViewScreens.
 * Whether a restart is needed comes from the restart controller's state, and a deferred restart
 * counts only once UptimeState reports it is reached. All three conditions are read from current
 * state values, logged, then combined.
 */
package com.dortano.configuration.usecase

import com.dortano.configuration.enforcer.UptimeState
import com.dortano.core.restart.RestartController
import com.dortano.core.restart.RestartController.RestartState
import com.dortano.feature.pictureinpicture.usecase.PictureInPictureStateUseCase
import logging.Log2
import app.mirazo.CurrentScreenSource
import app.mirazo.Screen

/**
 * Screens treated as the player view; being on any of them blocks the kill.
 */
private val playerViewScreens = listOf(
    Screen.Player,
    Screen.Channels,
)

public class ShouldKillAppForConfigRefreshImpl(
    private val restartState: RestartController,
    private val observeIsDeviceInPictureInPictureModeUseCase: PictureInPictureStateUseCase,
    private val currentScreenTracker: CurrentScreenSource,
    private val uptimeState: UptimeState,
) : ShouldKillAppForConfigRefresh {

    override operator fun invoke(): Boolean {
        val isRestartRequired = isRestartRequired()
        val isDeviceInPictureInPicture = isDeviceInPictureInPicture()
        val isDeviceInPlayerView = isOnPlayerScreen()
        Log2.debug(
            tag = "Configuration",
            message = {
                describeConditions(
                    isRestartRequired,
                    isDeviceInPictureInPicture,
                    isDeviceInPlayerView,
                )
            },
        )
        // Example: a Deferred restart with uptime reached, no picture-in-picture and the current
        // screen Screen.Channels gives true && true && false, so false.
        return isRestartRequired && !isDeviceInPictureInPicture && !isDeviceInPlayerView
    }

    private fun describeConditions(
        isRestartRequired: Boolean,
        isDeviceInPictureInPicture: Boolean,
        isDeviceInPlayerView: Boolean,
    ) =
        "Checking conditions for process Death: isRestartRequired=$isRestartRequired, isDeviceInPictureInPicture=$isDeviceInPictureInPicture, isDeviceInPlayerView=$isDeviceInPlayerView"

    private fun isDeviceInPictureInPicture(): Boolean {
        // Reads the current value of the state the use case returns, not a stream of updates.
        return observeIsDeviceInPictureInPictureModeUseCase().value
    }

    private fun isOnPlayerScreen(): Boolean {
        return currentScreenTracker.screenFlow.value in playerViewScreens
    }

    private fun isRestartRequired(): Boolean {
        return when (restartState.restartState) {
            RestartState.Immediate -> true
            RestartState.Deferred -> uptimeState.isReached()
            RestartState.NotRequired -> false
        }
    }
}
