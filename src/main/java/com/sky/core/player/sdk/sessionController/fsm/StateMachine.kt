/*
 * Runs a playback session's state machine. It holds the current State and switches it through
 * transitionTo, which then activates the new state. It forwards status and error notifications to
 * the session listener on the main thread. Each status passed to notify also runs the entering
 * actions registered for it: KILLED and ERRORED tear down the session and inform the addon
 * manager, and FINISHED marks the session finished. Startup events are logged to the video startup
 * timer, and some are turned into addon startup milestones. States read and write the shared flags
 * and reach the host through the injected lambdas and timer.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.addon.common.data.StartupMilestone
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.common.SessionStateCode
import com.sky.core.player.sdk.cvLogger.CvLog
import com.sky.core.player.sdk.exception.OvpException
import com.sky.core.player.sdk.exception.PlaybackDrmError
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.exception.PlayerHttpError
import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.log.Event
import com.sky.core.player.sdk.log.PlayerEngineEventType
import com.sky.core.player.sdk.log.RequestEventType
import com.sky.core.player.sdk.log.SessionEventType
import com.sky.core.player.sdk.log.VideoStartupTimer
import com.sky.core.player.sdk.sessionController.BufferingTimer
import com.sky.core.player.sdk.sessionController.SessionEventListener
import com.sky.core.player.sdk.sessionController.SessionStatus
import com.sky.core.player.sdk.sessionController.fsm.action.Action
import com.sky.core.player.sdk.sessionController.fsm.action.ActionType
import com.sky.core.player.sdk.util.ThreadScope
import kotlin.properties.Delegates

@Suppress("LongParameterList")
class StateMachine(
    internal var sessionListener: SessionEventListener?,
    private val threadScope: ThreadScope,
    private val bufferingTimer: BufferingTimer?,
    private val bufferingTimerListener: BufferingTimer.Listener,
    private val setMidstreamBookmarkLambda: () -> Unit,
    private val addonManager: AddonManager,
    private val vstTimer: VideoStartupTimer,
    private val clearSessionLambda: () -> Unit,
    private val setEndOfStreamBookmarkLambda: () -> Unit,
    private val timelineCurrentPositionLambda: () -> Int,
    internal val bufferingAfterRetryLambda: () -> Unit,
    internal val handleElteRoItemErrorLambda: () -> Unit,
    internal val startCdnCappingService: () -> Unit,
) {

    /**
     * Built once and reused by initialState(), so re-entering the start goes back to this same
     * instance rather than a fresh one.
     */
    private val initialState = StateWaitingForContent(this)

    /**
     * Every assignment logs the old and new state names; the private setter leaves transitionTo as
     * the only way to change it.
     */
    var currentState: State by Delegates.observable(initialState) { _, oldState, newState ->
        CvLog.d(LOG_TAG) { "${oldState.name()} -> ${newState.name()}" }
    }
        private set

    internal var endOfEventReceived: Boolean = false
    internal var lastKnownPlaybackPosition: Long? = null
    internal var pinAttempts = 0
    internal var enteredPlayingState: Boolean = false
    /**
     * Set true only by addonManagerNativePlayerIsBuffering and cleared by the play, pause and
     * error forwarders, so it shows whether the addon manager was last told the player is
     * buffering.
     */
    internal var isAddonManagerRebuffering: Boolean = false
        private set
    internal var isRetrying: Boolean = false
    /**
     * Written inside the main-thread post in notify, so it can lag behind the status just passed
     * to notify when that is called off the main thread.
     */
    internal var isRebuffering: Boolean = false
        private set
    internal var isFinished: Boolean = false
    internal var sessionStateCode: SessionStateCode? = null

    /**
     * executeEnteringActions runs every matching action in list order. KILLED ends by reading
     * isFinished, so a FINISHED notification received earlier makes the kill report
     * onSessionEndAfterContentFinished instead of onSessionKilled.
     */
    private var actions: List<Action> = listOf(
        Action(ActionType.ENTERING, SessionStatus.KILLED) {
            addonManager.nativePlayerWillStop()
            clearSessionLambda()
            notifySessionEndToAddonManager()
        },
        Action(ActionType.ENTERING, SessionStatus.ERRORED) {
            // The ERRORED payload must be a SessionError; any other payload, null included, makes
            // this cast throw.
            val playerError = it as SessionError
            // The addon manager learns of the error before the listener, and both are told before
            // the player stops and the session is cleared.
            addonManagerNativePlayerDidError(playerError)
            notifyErrorToSessionListener(playerError)
            addonManager.nativePlayerWillStop()
            clearSessionLambda()
            addonManager.onSessionErrored()
        },
        Action(ActionType.ENTERING, SessionStatus.FINISHED) {
            isFinished = true
        },
    )

    fun timelineCurrentPosition(): Int {
        return timelineCurrentPositionLambda()
    }

    fun setEndOfStreamBookmark() {
        setEndOfStreamBookmarkLambda()
    }

    fun setMidstreamBookmark() {
        setMidstreamBookmarkLambda()
    }

    /**
     * Every event is logged to vstTimer first; Addon, Monitoring and VAC events stop there. For
     * example, Event.OVP with ovpRequest Responded yields a PlayoutRequest milestone, while any
     * other OVP status yields null.
     */
    fun startupMilestone(event: Event) {
        vstTimer.log(event)
        val anyEventToSkip = event is Event.Addon || event is Event.Monitoring || event is Event.VAC
        val milestone: StartupMilestone? = if (anyEventToSkip) {
            null
        } else {
            when (event) {
                is Event.Session -> {
                    // Session events never produce a milestone; Playing instead flushes the
                    // startup timer and hands the gathered totals to the addon manager.
                    if (event.sessionEvent == SessionEventType.Playing) {
                        vstTimer.flush {
                            val values = vstTimer.vstTotals.map { it.toVideoStartUpTime() }
                            addonManager.onSessionVideoStartUpTimeGathered(values)
                        }
                    }

                    null
                }
                is Event.Ads -> {
                    if (event.adsRequestEventType == RequestEventType.Responded) {
                        StartupMilestone.Ads()
                    } else {
                        null
                    }
                }
                is Event.Monitoring,
                is Event.Addon,
                is Event.VAC,
                -> null
                is Event.OVP -> {
                    if (event.ovpRequest == RequestEventType.Responded) {
                        StartupMilestone.PlayoutRequest()
                    } else {
                        null
                    }
                }
                is Event.PEI -> {
                    if (event.playerEngineEventType == PlayerEngineEventType.Created) {
                        StartupMilestone.Player()
                    } else {
                        null
                    }
                }
                is Event.DRM -> {
                    if (event.drmStatus == RequestEventType.Responded) {
                        StartupMilestone.DRM()
                    } else {
                        null
                    }
                }
            }
        }

        // Null results are dropped, so only the four responded or created cases reach
        // onStartupMilestone.
        milestone?.let { addonManager.onStartupMilestone(it) }
    }

    fun startTimer() {
        bufferingTimer?.start(bufferingTimerListener)
    }

    fun stopTimer() {
        bufferingTimer?.stop()
    }

    /**
     * Makes [newState] the current state and activates it.
     *
     * @param newState new state to be entered.
     */
    fun transitionTo(newState: State) {
        // Assigning before becomeActive means any code run during activation already sees the new
        // state as current.
        currentState = newState
        currentState.becomeActive()
    }

    private fun notifySessionEndToAddonManager() {
        addonManager.sessionWillEnd()
        // isFinished is set only by the FINISHED entering action.
        if (isFinished) {
            addonManager.onSessionEndAfterContentFinished()
        } else {
            addonManager.onSessionKilled()
        }
    }

    fun addonManagerStopWaitingForUserInput() {
        addonManager.userInputWaitEnded()
    }

    fun addonManagerWaitingForUserInput() {
        addonManager.userInputWaitStarted()
    }

    fun initialState() {
        // Logs the session start to the startup timer before entering the initial state.
        startupMilestone(Event.Session(SessionEventType.Started))
        transitionTo(initialState)
    }

    fun notify(status: SessionStatus, payload: Any? = null) {
        // The listener and isRebuffering update are posted to the main thread when needed, while
        // entering actions run on the calling thread, so actions can run before the listener sees
        // the status.
        threadScope.postInMainThreadIfNeeded {
            isRebuffering = status == SessionStatus.REBUFFERING
            sessionListener?.sessionStatusChanged(status)
        }
        executeEnteringActions(status, payload)
    }

    private fun executeEnteringActions(status: SessionStatus, payload: Any? = null) {
        // A status with no registered action does nothing here; matching actions receive the
        // payload given to notify.
        actions.filter { it.status == status && it.type == ActionType.ENTERING }
            .forEach { it.actionBlock.invoke(payload) }
    }

    fun addonManagerNativePlayerWillPlay() {
        isAddonManagerRebuffering = false
        addonManager.nativePlayerWillPlay()
    }

    fun addonManagerNativePlayerDidError(playerError: SessionError) {
        // Converted to the common player error type before reaching the addon manager.
        val adapterError = playerError.toCommonPlayerError()
        isAddonManagerRebuffering = false
        addonManager.nativePlayerDidError(adapterError)
    }

    fun addonManagerNativePlayerIsBuffering() {
        isAddonManagerRebuffering = true
        addonManager.nativePlayerIsBuffering()
    }

    fun addonManagerNativePlayerWillPause() {
        isAddonManagerRebuffering = false
        addonManager.nativePlayerWillPause()
    }

    fun notifyErrorToSessionListener(error: SessionError) {
        // Only these four error types reach the listener; any other SessionError subtype produces
        // no callback here.
        when (error) {
            is PlayerError -> threadScope.postInMainThreadIfNeeded {
                sessionListener?.playbackError(error)
            }
            is PlayerHttpError -> threadScope.postInMainThreadIfNeeded {
                // For HTTP errors the listener gets only the status value, not the error object.
                sessionListener?.playbackHttpError(error.httpErrorStatus)
            }
            is PlaybackDrmError -> threadScope.postInMainThreadIfNeeded {
                sessionListener?.playbackDrmError(error)
            }
            is OvpException -> threadScope.postInMainThreadIfNeeded {
                sessionListener?.ovpError(error)
            }
        }
    }

    companion object {
        const val LOG_TAG = "StateMachine"
    }
}
