/*
 * Builds ShouldKillAppForConfigRefreshImpl from fixed inputs: a restart state, an uptime answer, a
 * picture-in-picture flag and the current screen. It then checks the decision for each
 * combination. The defaults describe the browse screen, outside picture-in-picture, with uptime
 * not reached, so each call changes only the inputs it names.
 */
package com.dortano.configuration.usecase

import app.mirazo.CurrentScreenSource
import app.mirazo.Screen
import com.dortano.configuration.enforcer.UptimeState
import com.dortano.core.restart.RestartController
import com.dortano.core.restart.RestartController.RestartState
import com.dortano.feature.pictureinpicture.usecase.PictureInPictureStateUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

// When the app stops, the configuration refresh restarts the process only if a restart is due
// and the user is not watching (picture-in-picture or a player screen).
class ShouldKillAppForConfigRefreshImplTest {

    private fun shouldKill(
        state: RestartState,
        uptimeReached: Boolean = false,
        inPictureInPicture: Boolean = false,
        screen: Screen? = Screen.Browse,
    ): Boolean = ShouldKillAppForConfigRefreshImpl(
        object : RestartController {
            // A fixed restart state. requestRestart does nothing because only the returned
            // decision is checked.
            override val restartState = state
            override fun requestRestart(immediate: Boolean) = Unit
        },
        object : PictureInPictureStateUseCase {
            // Each call returns a new StateFlow holding just the given value.
            override fun invoke(): StateFlow<Boolean> = MutableStateFlow(inPictureInPicture)
        },
        object : CurrentScreenSource {
            override val screenFlow: StateFlow<Screen?> = MutableStateFlow(screen)
        },
        object : UptimeState {
            override fun startCounting() = Unit
            // The uptime answer that a deferred restart depends on. startCounting does nothing.
            override fun isReached() = uptimeReached
        },
    ).invoke()

    @Test
    fun aRestartIsDueOnlyWhenRequiredAndTheUserIsNotWatching() {
        assertTrue(shouldKill(RestartState.Immediate))
        assertFalse(shouldKill(RestartState.NotRequired))
        // A deferred restart waits for the uptime to be reached. The next case flips only that
        // input and gets true.
        assertFalse(shouldKill(RestartState.Deferred, uptimeReached = false))
        assertTrue(shouldKill(RestartState.Deferred, uptimeReached = true))
        assertFalse(shouldKill(RestartState.Immediate, inPictureInPicture = true))
        // The player screen and the channels screen both block even an immediate restart.
        assertFalse(shouldKill(RestartState.Immediate, screen = Screen.Player))
        assertFalse(shouldKill(RestartState.Immediate, screen = Screen.Channels))
    }
}
