/*
 * Forwards each player event for this state to the shared PlayerSessionController, mostly by
 * building a fresh state object and installing it through changeState. The playback-started flag
 * is set on onOvp and cleared before the seek and error transitions. onError delegates to
 * handleError, so both paths clear the flag before ErrorState is installed.
 */
package player.state

import app.player.errors.ThemeProvider
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class ExitingState(override val stateMachine: PlayerSessionController) : StateHandler {

    override val retryCount: Int? = null

    override fun onStart() {
        stateMachine.changeState(ActiveState(stateMachine))
    }

    override fun onReset() {
        stateMachine.changeState(StartedState(stateMachine))
    }

    /**
     * onOvp keeps this state as current and only raises the started flag, while onSeek lowers it
     * before switching to KilledState.
     */
    override fun onOvp() {
        stateMachine.setPlaybackStarted(true)
    }

    override fun onSeek() {
        stateMachine.setPlaybackStarted(false)
        stateMachine.changeState(KilledState(stateMachine))
    }

    override fun onError(playerError: ThemeProvider) = handleError(playerError)

    override fun onPause() {
        // Stops the buffering timer and clears the pending session action before switching to
        // ErrorPlayerState.
        stateMachine.unregisterBufferingTimer()
        stateMachine.clearSessionAction()
        stateMachine.changeState(ErrorPlayerState(stateMachine))
    }

    override fun handleError(playerError: ThemeProvider) {
        stateMachine.setPlaybackStarted(false)
        stateMachine.changeState(ErrorState(stateMachine, playerError))
    }
}
