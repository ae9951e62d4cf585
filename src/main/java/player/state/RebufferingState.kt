/*
 * Covers the rebuffering phase, and activation publishes REBUFFERING. Six of the exits restart the
 * buffering timer through startBufferingTimer before changing state. onStopRequest instead
 * unregisters the timer before pausing. onClear, onTimeout and onLoad fire a midstream bookmark,
 * while onSeek and onError fire an end-of-stream bookmark. handleError delegates to onError.
 */
package player.state

import app.player.errors.ThemeProvider
import com.sky.core.player.sdk.sessionController.PlaybackState

class RebufferingState(override val stateMachine: PlayerSessionController) : SessionState {
    override fun onSeek() {
        stateMachine.startBufferingTimer()
        stateMachine.triggerEndOfStreamBookmark()
        stateMachine.changeState(KilledState(stateMachine))
    }

    /**
     * Unlike most other exits, this one leaves the buffering timer untouched.
     */
    override fun onLoad() {
        stateMachine.triggerMidstreamBookmark()
        stateMachine.changeState(SeekingState(stateMachine))
    }

    override val retryCount: Int?
        get() =stateMachine.timelinePosition

    override fun onStopRequest() {
        stateMachine.unregisterBufferingTimer()
        stateMachine.changeState(PausedState(stateMachine))
    }

    override fun onError(playerError: ThemeProvider) {
        stateMachine.startBufferingTimer()
        stateMachine.triggerEndOfStreamBookmark()
        stateMachine.changeState(ErrorState(stateMachine, playerError))
    }

    override fun onOvp() = stateMachine.onStatusChanged(PlaybackState.REBUFFERING)

    override fun onStart() {
        stateMachine.changeState(RebufferingState(stateMachine))
    }

    override fun onReset() {
        stateMachine.changeState(StartedState(stateMachine))
    }

    /**
     * The bookmark comes before the timer restart and the will-play notice. PlayingState2 then
     * publishes PLAYING on activation.
     */
    override fun onClear() {
        stateMachine.triggerMidstreamBookmark()
        stateMachine.startBufferingTimer()
        stateMachine.notifyPlayerWillPlay()

        stateMachine.changeState(PlayingState2(stateMachine))
    }

    /**
     * Follows the same order as onClear, but announces a pause and moves to PlayingState.
     */
    override fun onTimeout() {
        stateMachine.triggerMidstreamBookmark()

        stateMachine.startBufferingTimer()
        stateMachine.notifyPlayerWillPause()
        stateMachine.changeState(PlayingState(stateMachine))
    }

    override fun onRebuffer() {
        stateMachine.startBufferingTimer()

        stateMachine.changeState(ExitingState(stateMachine))
    }

    override fun onResume() {
        stateMachine.startBufferingTimer()

        stateMachine.changeState(FinishedState(stateMachine))
    }

    override fun handleError(playerError: ThemeProvider) {
        onError(playerError)
    }

    override fun onExit() {
        // Already in this state.
    }

    override fun onPlaybackProgress() {
        // Ignored in this state.
    }
}
