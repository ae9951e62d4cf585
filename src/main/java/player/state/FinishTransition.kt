/*
 * Reacts to player session events in this state by replacing itself on the shared
 * PlayerSessionController with the next state, which is built around the same controller. Some
 * handlers first log an event or start or unregister the buffering timer. onReady does nothing.
 * onOvp only runs LOADING entering transitions and keeps this state.
 */
package player.state

import app.player.errors.ThemeProvider
import com.sky.core.player.sdk.log.AddonEventType
import com.sky.core.player.sdk.log.LoadingPhase
import com.sky.core.player.sdk.log.LogEvent
import com.sky.core.player.sdk.sessionController.PlaybackState

internal class FinishTransition(override val stateMachine: PlayerSessionController) : StateHandler {
    override fun onReset() {
        stateMachine.changeState(StartedState(stateMachine))
    }

    override fun onLoad() {
        stateMachine.changeState(PreparingState(stateMachine))
    }

    override fun onStartRequested() {
        // Manifest loading start is logged before the switch, while this handler is still current.
        stateMachine.logEvent(LogEvent.ManifestEvent(phase = LoadingPhase.Start))
        stateMachine.changeState(BufferingState(stateMachine))
    }

    override fun onStart() {
        stateMachine.changeState(ActiveState(stateMachine))
    }

    override fun onExit() {
        stateMachine.changeState(RebufferingState(stateMachine))
    }

    override fun onRetry() {
        // An initial buffer start is logged before moving to PlayingState3.
        stateMachine.logEvent(LogEvent.InitialBufferEvent(LoadingPhase.Start))
        stateMachine.changeState(PlayingState3(stateMachine))
    }

    override fun onTimeout() {
        stateMachine.changeState(PlayingState(stateMachine))
    }

    /**
     * Ready events are ignored here and leave the state unchanged.
     */
    override fun onReady() {
    }

    override fun onOvp() {
        stateMachine.invokeEnteringTransitions(PlaybackState.LOADING)
    }

    /**
     * The order is fixed: REBUFFERING entering transitions, then the native buffering notice, then
     * the move to ExitingState.
     */
    override fun onRebuffer() {
        stateMachine.invokeEnteringTransitions(PlaybackState.REBUFFERING)
        stateMachine.notifyNativePlayerBuffering()
        stateMachine.changeState(ExitingState(stateMachine))
    }

    /**
     * Routes errors through handleError, so both entry points share one path.
     */
    override fun onError(playerError: ThemeProvider) {
        handleError(playerError)
    }

    override fun handleError(playerError: ThemeProvider) {
        // The buffering timer is started before entering ErrorState, and the error is passed to
        // the new state.
        stateMachine.startBufferingTimer()
        stateMachine.changeState(ErrorState(stateMachine, playerError))
    }

    override fun onSeek() {
        stateMachine.startBufferingTimer()
        stateMachine.changeState(KilledState(stateMachine))
    }

    override fun onStop() {
        stateMachine.logEvent(LogEvent.AddonEvent(AddonEventType.Loading))
        stateMachine.changeState(LoadingState(stateMachine))
    }

    override fun onStopRequest() {
        // Unlike the other handlers here, a stop request unregisters the buffering timer before
        // moving to PausedState.
        stateMachine.unregisterBufferingTimer()
        stateMachine.changeState(PausedState(stateMachine))
    }

    override fun onResume() {
        stateMachine.startBufferingTimer()
        stateMachine.changeState(FinishedState(stateMachine))
    }
}
