/*
 * Handles events while the player is initialising, moving the shared controller to buffering,
 * playing, killed or error states. onOvp records PlayerEngineItem as the stream provider and stays
 * here; onRelease is accepted and ignored.
 */
package player.state

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.StreamProvider
import com.sky.core.player.sdk.log.LoadingPhase
import com.sky.core.player.sdk.log.LogEvent
import com.sky.core.player.sdk.log.StartEndPhase
import app.player.errors.ThemeProvider

@Instrumented
class StartingState(private val stateMachine: PlayerSessionController) : StateHandler {

    override fun onStart() {
        stateMachine.changeState(ActiveState(stateMachine))
    }

    override fun onOvp() {
        stateMachine.setSessionInfo(StreamProvider.PlayerEngineItem)
    }

    override fun onRelease() {
        // Nothing to do
    }

    override fun onReset() {
        stateMachine.changeState(StartedState(stateMachine))
    }

    override fun onError(playerError: ThemeProvider) {
        handleError(playerError)
    }

    override fun handleError(playerError: ThemeProvider) {
        stateMachine.changeState(ErrorState(stateMachine, playerError))
    }

    /**
     * Starts the buffering timer, notifies buffering, then logs PlayerInitEvent End, closing the
     * phase opened by RequestingState.onRelease, before FinishTransition.
     */
    override fun onReady() {
        stateMachine.apply {
            startBufferingTimer()
            notifyNativePlayerBuffering()
            logEvent(LogEvent.PlayerInitEvent(startEndPhase = StartEndPhase.End))
            changeState(FinishTransition(this))
        }
    }

    /**
     * Unlike onReady, this notifies buffering without starting the buffering timer.
     */
    override fun onLoad() {
        stateMachine.apply {
            notifyNativePlayerBuffering()
            changeState(RebufferingState(this))
        }
    }

    override fun onSeek() {
        stateMachine.changeState(KilledState(stateMachine))
    }

    /**
     * A timeout moves straight to PlayingState.
     */
    override fun onTimeout() {
        stateMachine.changeState(PlayingState(stateMachine))
    }

    /**
     * Opens the manifest phase; in BufferingState, onFinish or onRetry log its End.
     */
    override fun onStartRequested() {
        stateMachine.apply {
            logEvent(LogEvent.ManifestEvent(loadingPhase = LoadingPhase.Start))
            changeState(BufferingState(this))
        }
    }

    override fun onResume() {
        stateMachine.changeState(FinishedState(stateMachine))
    }

    override fun getStateMachine(): PlayerSessionController {
        return stateMachine
    }

    /**
     * Notifies will-play before PlayingState2, without the bookmark or timer steps
     * PlayingState.onClear performs.
     */
    override fun onClear() {
        stateMachine.apply {
            notifyPlayerWillPlay()
            changeState(PlayingState2(this))
        }
    }
}
