/*
 * On activation, reports the stored error with the ERRORED status. retryCount reads the
 * controller's timeline position, and all other events fall through to BaseSessionState.
 */
package player.state

import app.player.errors.ThemeProvider
import com.sky.core.player.sdk.sessionController.PlaybackState

class ErrorState(override val stateMachine: PlayerSessionController, private val error: ThemeProvider) :
    BaseSessionState() {
    override val retryCount: Int?
        get() = stateMachine.timelinePosition

    override fun onOvp() = stateMachine.onStatusChanged(PlaybackState.ERRORED, error)
}
