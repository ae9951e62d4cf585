/*
 * Handles events while a DRM request is open: each handler that leaves for another state except
 * onStart and onReset first logs a DrmEvent with Responded, then may log the next phase's start
 * before changing state. onOvp is a no-op. onError is not overridden, so it takes the StateHandler
 * default and reports an unhandled transition.
 */
package player.state

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.log.LogEvent
import com.sky.core.player.sdk.log.RequestStatus
import com.sky.core.player.sdk.log.StartEndPhase
import app.player.errors.ThemeProvider

@Instrumented
class RequestingState(private val stateMachine: PlayerSessionController) : StateHandler {
    override fun onStart() {
        stateMachine.changeState(ActiveState(stateMachine))
    }

    override fun onOvp() {
        // Nothing to do
    }

    override fun onReset() {
        stateMachine.changeState(StartedState(stateMachine))
    }

    /**
     * Reached only when handleError is called directly, since onError here uses the interface
     * default.
     */
    override fun handleError(playerError: ThemeProvider) {
        stateMachine.apply {
            logEvent(LogEvent.DrmEvent(requestStatus = RequestStatus.Responded))
            changeState(ErrorState(this, playerError))
        }
    }

    override fun onPlay() {
        stateMachine.apply {
            logEvent(LogEvent.DrmEvent(requestStatus = RequestStatus.Responded))
            logEvent(LogEvent.AdsSessionEvent(startEndPhase = StartEndPhase.Start))
            changeState(ClosingState(this))
        }
    }

    /**
     * Logs DRM Responded then AdsLoadingStartEvent Start before RestartingState.
     */
    override fun onRequest() {
        stateMachine.apply {
            logEvent(LogEvent.DrmEvent(requestStatus = RequestStatus.Responded))
            logEvent(LogEvent.AdsLoadingStartEvent(startEndPhase = StartEndPhase.Start))
            changeState(RestartingState(this))
        }
    }

    override fun onRebuffer() {
        stateMachine.apply {
            logEvent(LogEvent.DrmEvent(requestStatus = RequestStatus.Responded))
            changeState(ExitingState(this))
        }
    }

    override fun getStateMachine(): PlayerSessionController {
        return stateMachine
    }

    override fun onSeek() {
        stateMachine.logEvent(LogEvent.DrmEvent(requestStatus = RequestStatus.Responded))
        stateMachine.changeState(KilledState(stateMachine))
    }

    /**
     * The PlayerInitEvent Start logged here is closed by StartingState.onReady, which logs the
     * End.
     */
    override fun onRelease() {
        stateMachine.apply {
            logEvent(LogEvent.DrmEvent(requestStatus = RequestStatus.Responded))
            logEvent(LogEvent.PlayerInitEvent(StartEndPhase.Start))
            changeState(StartingState(this))
        }
    }
}
