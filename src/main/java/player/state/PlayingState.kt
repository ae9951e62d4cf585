/*
 * Drives the player while playing: handlers set playback state, start or stop the buffering timer,
 * trigger bookmarks and notify the native player on the shared controller before switching state.
 * onOvp only marks playback PAUSED without leaving this state.
 */
package player.state

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.sessionController.PlaybackState
import app.player.errors.ThemeProvider

@Instrumented
class PlayingState(private val stateMachine: PlayerSessionController) : StateHandler {
    override fun onStart() {
        stateMachine.changeState(ActiveState(stateMachine))
    }

    /**
     * Starts the buffering timer and notifies buffering before RebufferingState is entered.
     */
    override fun onLoad() {
        stateMachine.apply {
            startBufferingTimer()
            notifyNativePlayerBuffering()
            changeState(RebufferingState(this))
        }
    }

    override fun onReset() {
        stateMachine.changeState(StartedState(stateMachine))
    }

    override fun onError(playerError: ThemeProvider) {
        handleError(playerError)
    }

    /**
     * An end-of-stream bookmark is triggered before ErrorState; onSeek does the same before
     * KilledState.
     */
    override fun handleError(playerError: ThemeProvider) {
        stateMachine.apply {
            triggerEndOfStreamBookmark()
            changeState(ErrorState(this, playerError))
        }
    }

    override fun onOvp() {
        stateMachine.setPlaybackState(PlaybackState.PAUSED)
    }

    override fun onSeek() {
        stateMachine.apply {
            triggerEndOfStreamBookmark()
            changeState(KilledState(this))
        }
    }

    override fun onStop() {
        stateMachine.changeState(PlaybackStoppedState(stateMachine))
    }

    override fun onRebuffer() {
        stateMachine.apply {
            setPlaybackState(PlaybackState.REBUFFERING)
            notifyNativePlayerBuffering()
            changeState(ExitingState(this))
        }
    }

    /**
     * Answers with the controller's timeline position rather than the interface default of
     * Int.MIN_VALUE.
     */
    override fun getRetryCount(): Int? {
        return stateMachine.getTimelinePosition()
    }

    override fun onResume() {
        stateMachine.apply {
            startBufferingTimer()
            changeState(FinishedState(this))
        }
    }

    /**
     * Accepted as a no-op so it does not reach the default unhandled-transition report.
     */
    override fun onTimeout() {
        // Nothing to do
    }

    override fun getStateMachine(): PlayerSessionController {
        return stateMachine
    }

    /**
     * Midstream bookmark, timer removal and will-play notice all happen before PlayingState2 is
     * entered.
     */
    override fun onClear() {
        stateMachine.apply {
            triggerMidstreamBookmark()
            unregisterBufferingTimer()
            notifyPlayerWillPlay()
            changeState(PlayingState2(this))
        }
    }
}
