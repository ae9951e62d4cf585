/*
 * Dispatches events for the state that announces PlaybackState.WAITING_FOR_CONTENT on onOvp.
 * Unlike the other handlers shown, it exposes the controller and retryCount through explicit
 * getter overrides, and retryCount is null. Requesting and loading-started events each log an
 * event before moving to StartingState or LoadingState. Pause, seek, start, reset and errors
 * switch state directly.
 */
package player.state

import app.player.errors.ThemeProvider
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.log.AddonEventType
import com.sky.core.player.sdk.log.LogEvent
import com.sky.core.player.sdk.log.StartEndPhase
import com.sky.core.player.sdk.sessionController.PlaybackState

@Instrumented
class WaitingState(private val stateMachine: PlayerSessionController) : StateHandler {

    override fun getStateMachine(): PlayerSessionController = stateMachine

    override fun onStart() {
        stateMachine.changeState(ActiveState(stateMachine))
    }

    override fun onReset() {
        stateMachine.changeState(StartedState(stateMachine))
    }

    override fun onOvp() {
        stateMachine.invokeEnteringTransitions(PlaybackState.WAITING_FOR_CONTENT)
    }

    override fun onSeek() {
        stateMachine.changeState(KilledState(stateMachine))
    }

    override fun getRetryCount(): Int? = null

    override fun onError(playerError: ThemeProvider) = handleError(playerError)

    override fun onRequesting() {
        stateMachine.logEvent(LogEvent.PlayerInitEvent(StartEndPhase.Start))
        stateMachine.changeState(StartingState(stateMachine))
    }

    override fun onPause() {
        stateMachine.changeState(ErrorPlayerState(stateMachine))
    }

    /**
     * onReady is the only handler here that touches the buffering timer. It unregisters the timer
     * and reports native buffering before moving to FinishTransition.
     */
    override fun onReady() {
        stateMachine.unregisterBufferingTimer()
        stateMachine.notifyNativePlayerBuffering()
        stateMachine.changeState(FinishTransition(stateMachine))
    }

    override fun handleError(playerError: ThemeProvider) {
        stateMachine.changeState(ErrorState(stateMachine, playerError))
    }

    override fun onLoadingStarted() {
        stateMachine.logEvent(LogEvent.AddonEvent(AddonEventType.Loading))
        stateMachine.changeState(LoadingState(stateMachine))
    }
}
