/*
 * Routes player events to the shared PlayerSessionController. Each handler first runs side effects
 * such as the buffering timer, bookmarks, log events and listener notifications, then calls
 * changeState last, so those effects run while this object is still the current state. onOvp,
 * onReady, onFinish, onStartRequested and onRetry leave the state unchanged, so those events are
 * absorbed here. Errors go through handleError, which starts the buffering timer before installing
 * ErrorState.
 */
package player.state

import app.player.errors.ThemeProvider
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.log.LoadingPhase
import com.sky.core.player.sdk.log.LogEvent
import com.sky.core.player.sdk.log.StartupStage
import com.sky.core.player.sdk.sessionController.PlaybackState

@Instrumented
class PlayingState3(override val stateMachine: PlayerSessionController) : StateHandler {

    override fun onOvp() {

    }

    override fun onReady() {

    }

    override fun onStart() {
        stateMachine.changeState(ActiveState(stateMachine))
    }

    override fun onReset() {
        stateMachine.changeState(StartedState(stateMachine))
    }

    /**
     * Starts the timer, reports ready-to-play and then will-pause, and moves to PlayingState.
     */
    override fun onTimeout() {
        stateMachine.startBufferingTimer()
        stateMachine.notifyReadyToPlay()
        stateMachine.notifyPlayerWillPause()
        stateMachine.changeState(PlayingState(stateMachine))
    }

    override fun onResume() {
        stateMachine.startBufferingTimer()
        stateMachine.changeState(FinishedState(stateMachine))
    }

    override fun onRebuffer() {
        stateMachine.invokeEnteringTransitions(PlaybackState.REBUFFERING)
        stateMachine.notifyNativePlayerBuffering()
        stateMachine.changeState(ExitingState(stateMachine))
    }

    override fun onFinish() {
    }

    override fun onSeek() {
        stateMachine.startBufferingTimer()
        stateMachine.changeState(KilledState(stateMachine))
    }

    override fun onError(playerError: ThemeProvider) = handleError(playerError)

    override fun onRetry() {
        stateMachine
    }

    override fun onExit() {
        stateMachine.changeState(RebufferingState(stateMachine))
    }

    override fun onLoad() {
        stateMachine.changeState(PreparingState(stateMachine))
    }

    /**
     * Logs the Playing startup stage and the end of the initial buffer. It then starts the timer,
     * sets a midstream bookmark and notifies ready and will-play, in that order, before entering
     * PlayingState2.
     */
    override fun onClear() {
        stateMachine.logEvent(LogEvent.SessionEvent(StartupStage.Playing))
        stateMachine.logEvent(
            LogEvent.InitialBufferEvent(
                LoadingPhase.End
            )
        )
        stateMachine.startBufferingTimer()
        stateMachine.triggerMidstreamBookmark()
        stateMachine.notifyReadyToPlay()
        stateMachine.notifyPlayerWillPlay()
        stateMachine.changeState(PlayingState2(stateMachine))
    }

    override fun onStartRequested() {
    }

    /**
     * This is the one handler here that unregisters the buffering timer, which it does before
     * moving to PausedState.
     */
    override fun onStopRequest() {
        stateMachine.unregisterBufferingTimer()
        stateMachine.changeState(PausedState(stateMachine))
    }

    override fun handleError(playerError: ThemeProvider) {
        stateMachine.startBufferingTimer()
        stateMachine.changeState(ErrorState(stateMachine, playerError))
    }
}
