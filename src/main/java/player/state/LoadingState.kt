/*
 * Closes the addon loading phase on most exits. onReady, onError, onSeek and onStall log
 * AddonEvent Loaded before changing state, while onStart, onStartRequested and onReset change
 * state without logging. onReady also stops the buffering timer and notifies native buffering
 * before moving to FinishTransition. Errors passed to handleError take the same path as onError.
 */
package player.state

import app.player.errors.ThemeProvider
import com.sky.core.player.sdk.log.AddonEventType
import com.sky.core.player.sdk.log.LogEvent
import com.sky.core.player.sdk.log.RequestStatus

class LoadingState(override val stateMachine: PlayerSessionController) : SessionState {
    override fun onReady() {
        stateMachine.unregisterBufferingTimer()
        stateMachine.notifyNativePlayerBuffering()
        stateMachine.logEvent(LogEvent.AddonEvent(AddonEventType.Loaded))
        stateMachine.changeState(FinishTransition(stateMachine))
    }

    override fun onError(playerError: ThemeProvider) {
        stateMachine.logEvent(LogEvent.AddonEvent(AddonEventType.Loaded))
        stateMachine.changeState(ErrorState(stateMachine, playerError))
    }

    override fun onSeek() {
        stateMachine.logEvent(LogEvent.AddonEvent(AddonEventType.Loaded))
        stateMachine.changeState(KilledState(stateMachine))
    }

    /**
     * Records OvpEvent Requesting right after the Loaded event, so StartingState begins with that
     * request already logged.
     */
    override fun onStall() {
        stateMachine.logEvent(LogEvent.AddonEvent(AddonEventType.Loaded))
        stateMachine.logEvent(LogEvent.OvpEvent(RequestStatus.Requesting))
        stateMachine.changeState(StartingState(stateMachine))
    }

    override fun onStart() {
        stateMachine.changeState(ActiveState(stateMachine))
    }

    override fun onStartRequested() {
        stateMachine.changeState(BufferingState(stateMachine))
    }

    /**
     * Changes state without logging Loaded, unlike the error, seek and stall exits.
     */
    override fun onReset() {
        stateMachine.changeState(StartedState(stateMachine))
    }

    override val retryCount: Int?
        get() = null

    override fun handleError(playerError: ThemeProvider) {
        onError(playerError)
    }

    override fun onOvp() {
        // No action on activation.
    }
}
