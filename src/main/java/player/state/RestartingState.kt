/*
 * Ends the ads-loading span on each exit except onReset and onStart, which change state without
 * logging. onPlay also opens the ads session that ClosingState later ends. onPause records
 * VacEvent Requesting before moving to ErrorPlayerState.
 */
package player.state

import app.player.errors.ThemeProvider
import com.sky.core.player.sdk.log.LogEvent
import com.sky.core.player.sdk.log.RequestStatus
import com.sky.core.player.sdk.log.StartEndPhase

class RestartingState(override val stateMachine: PlayerSessionController) : SessionState {
    override fun onReset() {
        stateMachine.changeState(StartedState(stateMachine))
    }

    override fun onError(playerError: ThemeProvider) {
        stateMachine.logEvent(LogEvent.AdsLoadingStartEvent(StartEndPhase.End))
        stateMachine.changeState(ErrorState(stateMachine, playerError))
    }

    /**
     * End is logged before Start, so the loading span closes before the ads session span opens.
     * ClosingState ends that session on reset, seek, error or requesting.
     */
    override fun onPlay() {
        stateMachine.logEvent(LogEvent.AdsLoadingStartEvent(StartEndPhase.End))
        stateMachine.logEvent(LogEvent.AdsSessionEvent(StartEndPhase.Start))
        stateMachine.changeState(ClosingState(stateMachine))
    }

    override fun onSeek() {
        stateMachine.logEvent(LogEvent.AdsLoadingStartEvent(StartEndPhase.End))
        stateMachine.changeState(KilledState(stateMachine))
    }

    override fun onPause() {
        stateMachine.logEvent(LogEvent.AdsLoadingStartEvent(StartEndPhase.End))
        stateMachine.logEvent(LogEvent.VacEvent(RequestStatus.Requesting))
        stateMachine.changeState(ErrorPlayerState(stateMachine))
    }

    override fun onStart() {
        stateMachine.changeState(ActiveState(stateMachine))
    }

    override fun onOvp() {
        // No action on activation.
    }
}
