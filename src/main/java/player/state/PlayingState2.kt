/*
 * Runs the session while it reports PLAYING. Activation publishes that status, marks a bookmark
 * pending and clears the playback-started flag. The exits to SeekingState, RebufferingState and
 * PlayingState fire a midstream bookmark, while onSeek, onError and onResume fire an end-of-stream
 * bookmark first. handleError routes through onError, so both error paths record that bookmark.
 */
package player.state

import app.player.errors.ThemeProvider
import com.sky.core.player.sdk.sessionController.PlaybackState

class PlayingState2(override val stateMachine: PlayerSessionController) : SessionState {
    /**
     * Publishes REBUFFERING before swapping state, so listeners see the new status while this
     * state is still current.
     */
    override fun onRebuffer() {
        stateMachine.onStatusChanged(PlaybackState.REBUFFERING)
        stateMachine.notifyNativePlayerBuffering()
        stateMachine.changeState(ExitingState(stateMachine))
    }

    override fun onReset() {
        stateMachine.changeState(StartedState(stateMachine))
    }

    /**
     * The bookmark is taken before the buffering timer stops and the native player is notified,
     * the same order as onExit.
     */
    override fun onLoad() {
        stateMachine.triggerMidstreamBookmark()
        stateMachine.unregisterBufferingTimer()
        stateMachine.notifyNativePlayerBuffering()
        stateMachine.changeState(SeekingState(stateMachine))
    }

    override val retryCount: Int?
        get() = stateMachine.timelinePosition

    override fun onExit() {
        stateMachine.triggerMidstreamBookmark()
        stateMachine.unregisterBufferingTimer()
        stateMachine.notifyNativePlayerBuffering()
        stateMachine.changeState(RebufferingState(stateMachine))
    }

    override fun onPlaybackProgress() {
        // Ignored in this state.
    }

    /**
     * Stops the buffering timer but takes no bookmark before moving to PausedState.
     */
    override fun onStopRequest() {
        stateMachine.unregisterBufferingTimer()
        stateMachine.changeState(PausedState(stateMachine))
    }

    override fun onSeek() {
        stateMachine.triggerEndOfStreamBookmark()
        stateMachine.changeState(KilledState(stateMachine))
    }

    override fun handleError(playerError: ThemeProvider) {
        onError(playerError)
    }

    override fun onError(playerError: ThemeProvider) {
        stateMachine.triggerEndOfStreamBookmark()
        stateMachine.changeState(ErrorState(stateMachine, playerError))
    }

    override fun onStart() {
        stateMachine.changeState(ActiveState(stateMachine))
    }

    override fun onOvp() {
        stateMachine.onStatusChanged(PlaybackState.PLAYING)
        stateMachine.setBookmarkPending(true)
        stateMachine.setPlaybackStarted(false)
    }

    override fun onClear() {
        // Already in this state.
    }

    override fun onResume() {
        stateMachine.triggerEndOfStreamBookmark()
        stateMachine.changeState(FinishedState(stateMachine))
    }

    override fun onTimeout() {
        stateMachine.triggerMidstreamBookmark()
        stateMachine.notifyPlayerWillPause()
        stateMachine.changeState(PlayingState(stateMachine)) //returns to playing state
    }
}
