/*
 * Handles events for the state that announces PlaybackState.SEEKING on onOvp, pairing most
 * transitions with a bookmark. onTimeout, onExit and onClear set a midstream bookmark, while
 * onResume, onSeek and handleError set an end-of-stream bookmark, each before calling changeState.
 * onRebuffer sets no bookmark: it re-runs the REBUFFERING transitions, reports native buffering
 * and moves to ExitingState. onLoad is absorbed without a state change.
 */
package player.state

import app.player.errors.ThemeProvider
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.sessionController.PlaybackState

@Instrumented
class SeekingState(override val stateMachine: PlayerSessionController) : StateHandler {

    override fun onStart() {
        stateMachine.changeState(ActiveState(stateMachine))
    }

    override fun onReset() {
        stateMachine.changeState(StartedState(stateMachine))
    }

    override fun onOvp() {
        stateMachine.invokeEnteringTransitions(PlaybackState.SEEKING)
    }

    /**
     * The bookmark call comes before the timer start and the will-pause notice, and changeState to
     * PlayingState comes last.
     */
    override fun onTimeout() {
        stateMachine.triggerMidstreamBookmark()
        stateMachine.startBufferingTimer()
        stateMachine.notifyPlayerWillPause()
        stateMachine.changeState(PlayingState(stateMachine))
    }

    override fun onResume() {
        stateMachine.triggerEndOfStreamBookmark()
        stateMachine.startBufferingTimer()
        stateMachine.changeState(FinishedState(stateMachine))
    }

    override fun onRebuffer() {
        stateMachine.invokeEnteringTransitions(PlaybackState.REBUFFERING)
        stateMachine.notifyNativePlayerBuffering()
        stateMachine.changeState(ExitingState(stateMachine))
    }

    /**
     * Recomputed on each read from the controller's timelinePosition.
     */
    override val retryCount: Int?
        get() = stateMachine.timelinePosition

    override fun onLoad() {
    }

    override fun onSeek() {
        stateMachine.triggerEndOfStreamBookmark()
        stateMachine.changeState(KilledState(stateMachine))
    }

    override fun onError(playerError: ThemeProvider) = handleError(playerError)

    override fun onExit() {
        stateMachine.triggerMidstreamBookmark()
        stateMachine.changeState(RebufferingState(stateMachine))
    }

    /**
     * Mirrors onTimeout but notifies will-play and enters PlayingState2 instead.
     */
    override fun onClear() {
        stateMachine.triggerMidstreamBookmark()
        stateMachine.startBufferingTimer()
        stateMachine.notifyPlayerWillPlay()
        stateMachine.changeState(PlayingState2(stateMachine))
    }

    override fun handleError(playerError: ThemeProvider) {
        stateMachine.triggerEndOfStreamBookmark()
        stateMachine.changeState(ErrorState(stateMachine, playerError))
    }
}
