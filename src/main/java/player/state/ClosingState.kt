/*
 * Closes the ads log spans as the session leaves this state. RestartingState.onPlay logs
 * AdsSessionEvent Start just before entering here. onReset, onSeek, onError and onRequesting each
 * log the matching End before changing state. onStart instead ends the AdsCtaExitEvent span, and
 * onOvp does nothing.
 */
package player.state

import app.player.errors.ThemeProvider
import com.sky.core.player.sdk.log.LogEvent
import com.sky.core.player.sdk.log.StartEndPhase
import com.sky.core.player.sdk.log.StartupStage

class ClosingState(override val stateMachine: PlayerSessionController) : SessionState {
    /**
     * Ends the CTA-exit span rather than the ads session. onRequesting is the path that opens that
     * span.
     */
    override fun onStart() {
        stateMachine.logEvent(LogEvent.AdsCtaExitEvent(StartEndPhase.End))
        stateMachine.changeState(ActiveState(stateMachine))
    }

    override fun onReset() {
        stateMachine.logEvent(LogEvent.AdsSessionEvent(StartEndPhase.End))
        stateMachine.changeState(StartedState(stateMachine))
    }

    override fun onSeek() {
        stateMachine.logEvent(LogEvent.AdsSessionEvent(StartEndPhase.End))
        stateMachine.changeState(KilledState(stateMachine))
    }

    override fun onError(playerError: ThemeProvider) {
        stateMachine.logEvent(LogEvent.AdsSessionEvent(StartEndPhase.End))
        stateMachine.changeState(ErrorState(stateMachine, playerError))
    }

    /**
     * Order matters for the log: the ads session ends first, then AdvertisingReady is recorded,
     * then the CTA-exit span starts, all before RequestingState takes over.
     */
    override fun onRequesting() {
        stateMachine.logEvent(LogEvent.AdsSessionEvent(StartEndPhase.End))
        stateMachine.logEvent(LogEvent.SessionEvent(StartupStage.AdvertisingReady))
        stateMachine.logEvent(LogEvent.AdsCtaExitEvent(StartEndPhase.Start))
        stateMachine.changeState(RequestingState(stateMachine))
    }

    override fun onOvp() {
        // No action on activation.
    }

}
