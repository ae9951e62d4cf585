/*
 * Every state shown here except ErrorState maps onReset to a new StartedState, and here onReset
 * does nothing. Events fan out from this state without bookmarks or timer starts. Only onReady
 * stops the buffering timer and notifies native buffering, and only onStartRequested logs
 * anything, opening the manifest loading phase. Activation writes an INFO log line, and retryCount
 * is null.
 */
package player.state

import app.player.errors.ThemeProvider
import app.player3.LogLevel
import com.sky.core.player.sdk.log.LoadingPhase
import com.sky.core.player.sdk.log.LogEvent
import logging.LogTag
import logging.Logger2

class StartedState(override val stateMachine: PlayerSessionController) : SessionState {
    override val retryCount: Int?
        get() =null

    /**
     * Runs the same sequence as LoadingState.onReady, without the AddonEvent log.
     */
    override fun onReady() {
        stateMachine.unregisterBufferingTimer()
        stateMachine.notifyNativePlayerBuffering()
        stateMachine.changeState(FinishTransition(stateMachine))
    }

    override fun onExit() {
        stateMachine.changeState(RebufferingState(stateMachine))
    }

    override fun onRequesting() {
        stateMachine.changeState(RequestingState(stateMachine))
    }

    override fun onLoad() {
        stateMachine.changeState(SeekingState(stateMachine))
    }

    private val tag = LogTag.tagFor(this)

    override fun onOvp() {
        val level = LogLevel.INFO
        if (level == LogLevel.NONE) {
            throw IllegalStateException("LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging")
        }
        if (Logger2.isLoggable(level)) {
            Logger2.writer.log(level.priority, tag, null, "becomeActive")
        }
    }

    override fun onStart() {
        stateMachine.changeState(ActiveState(stateMachine))
    }

    override fun onReset() {
        // Already in this state.
    }

    override fun onError(playerError: ThemeProvider) {
        stateMachine.changeState(ErrorState(stateMachine, playerError))
    }

    /**
     * Logged before the change, so the manifest Start precedes anything BufferingState does on
     * activation.
     */
    override fun onStartRequested() {
        stateMachine.logEvent(LogEvent.ManifestEvent(LoadingPhase.Start))
        stateMachine.changeState(BufferingState(stateMachine))
    }

    override fun onClear() {
        stateMachine.changeState(PlayingState2(stateMachine))
    }

    override fun onTimeout() {
        stateMachine.changeState(PlayingState(stateMachine))
    }

    override fun onResume() {
        stateMachine.changeState(FinishedState(stateMachine))
    }

    override fun onSeek() {
        stateMachine.changeState(KilledState(stateMachine))
    }
}
