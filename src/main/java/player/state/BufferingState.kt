/*
 * Reacts to session events while buffering: each handler logs manifest or initial-buffer phases,
 * adjusts the buffering timer or playback state on the shared PlayerSessionController, then
 * usually hands the same controller to the next state through changeState. Events this class does
 * not override fall to the StateHandler defaults, which build and log an
 * UnhandledTransitionException.
 */
package player.state

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.log.LoadingPhase
import com.sky.core.player.sdk.log.LogEvent
import com.sky.core.player.sdk.sessionController.PlaybackState
import app.player.errors.ThemeProvider

@Instrumented
class BufferingState(private val stateMachine: PlayerSessionController) : StateHandler {
    override fun onStart() {
        stateMachine.changeState(ActiveState(stateMachine))
    }

    override fun onLoad() {
        stateMachine.changeState(RebufferingState(stateMachine))
    }

    override fun onStop() {
        stateMachine.changeState(BufferingStoppedState(stateMachine))
    }

    /**
     * Routes through handleError, so both error paths stop the buffering timer before entering
     * ErrorState.
     */
    override fun onError(playerError: ThemeProvider) {
        handleError(playerError)
    }

    override fun onPause() {
        stateMachine.changeState(ErrorPlayerState(stateMachine))
    }

    /**
     * Only closes the manifest loading phase in the log and does not change state.
     */
    override fun onFinish() {
        stateMachine.logEvent(
            LogEvent.ManifestEvent(
                loadingPhase = LoadingPhase.End
            )
        )
    }

    override fun onReset() {
        stateMachine.changeState(StartedState(stateMachine))
    }

    /**
     * Opens the manifest loading phase without changing state; onFinish or onRetry log the
     * matching End.
     */
    override fun onStartRequested() {
        stateMachine.logEvent(
            LogEvent.ManifestEvent(
                loadingPhase = LoadingPhase.Start
            )
        )
    }

    /**
     * The timer is unregistered before the switch, so PausedState is entered without the buffering
     * timer registered.
     */
    override fun onStall() {
        stateMachine.apply {
            unregisterBufferingTimer()
            changeState(PausedState(this))
        }
    }

    /**
     * Logs manifest End before initial-buffer Start, so the log shows one phase closing before the
     * next opens, then moves to InitialBufferingState.
     */
    override fun onRetry() {
        stateMachine.apply {
            logEvent(
                LogEvent.ManifestEvent(
                    loadingPhase = LoadingPhase.End
                )
            )
            logEvent(
                LogEvent.InitialBufferEvent(
                    loadingPhase = LoadingPhase.Start
                )
            )
            changeState(InitialBufferingState(this))
        }
    }

    /**
     * Playback state is set to REBUFFERING and the native player notified before ExitingState
     * takes over.
     */
    override fun onRebuffer() {
        stateMachine.apply {
            setPlaybackState(PlaybackState.REBUFFERING)
            notifyNativePlayerBuffering()
            changeState(ExitingState(this))
        }
    }

    override fun onSeek() {
        stateMachine.apply {
            unregisterBufferingTimer()
            changeState(KilledState(this))
        }
    }

    /**
     * Unlike onStall and onSeek, this starts the buffering timer rather than unregistering it.
     */
    override fun onResume() {
        stateMachine.apply {
            startBufferingTimer()
            changeState(FinishedState(this))
        }
    }

    /**
     * Empty override keeps this event from reaching the default that logs an unhandled transition.
     */
    override fun onOvp() {
        // Nothing to do
    }

    override fun onReady() {
        // Nothing to do
    }

    /**
     * StateHandler.buildException reads the controller tag from here when reporting unhandled
     * events.
     */
    override fun getStateMachine(): PlayerSessionController {
        return stateMachine
    }

    override fun handleError(playerError: ThemeProvider) {
        stateMachine.apply {
            unregisterBufferingTimer()
            changeState(ErrorState(this, playerError))
        }
    }
}
