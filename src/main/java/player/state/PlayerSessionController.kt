/*
 * Tracks one playback session: the current State object, a start action with an optional
 * after-fetch override, and flags the states read or set. onStatusChanged posts the status to the
 * listener through threadScope, then runs the entering transitions for KILLED, ERRORED or FINISHED
 * on the caller's thread. FINISHED sets contentFinished, which later decides which end-of-session
 * callback the KILLED transition sends to the addons. start() subscribes to startup milestones,
 * records the Started event and enters the waiting state. Most other methods hand a call on to
 * AddonManager or to an injected lambda.
 */
package player.state

import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.common.StreamProvider
import app.player.errors.ErrorHolder
import app.player.errors.OvpException
import app.player.errors.PlaybackDrmError
import app.player.errors.PlayerError
import com.sky.core.player.sdk.exception.SessionError
import com.sky.core.player.sdk.log.LogEvent
import com.sky.core.player.sdk.log.StartupStage
import com.sky.core.player.sdk.log.VideoStartupTimer
import com.sky.core.player.sdk.sessionController.BufferingTimer
import com.sky.core.player.sdk.sessionController.PlaybackState
import com.sky.core.player.sdk.sessionController.SessionAction
import com.sky.core.player.sdk.sessionController.SessionEventListener
import com.sky.core.player.sdk.sessionController.SessionMode
import com.sky.core.player.sdk.util.ThreadScope
import kotlin.properties.ObservableProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty
import logging.Logger2
import logging.tag
import player.transition.Transition
import player.transition.TransitionType
import playback2.PlayerEvent.AdSessionEvent
import playback2.PlayerEvent.AdsLoadingStartEvent
import playback2.PlayerEvent.DrmEvent
import playback2.PlayerEvent.FreewheelEvent
import playback2.PlayerEvent.InitialBufferEvent
import playback2.PlayerEvent.ManifestEvent
import playback2.PlayerEvent.PlayerInitializationEvent
import playback2.PlayerEvent.PlayoutRequestEvent
import playback2.PlayerEvent.SessionPlayingEvent
import playback2.PlayerEvent.VamEvent
import solvaria.runIfInstance

internal class PlayerSessionController(
    var sessionListener: SessionEventListener?,
    private val threadScope: ThreadScope,
    private val bufferingTimer: BufferingTimer?,
    private val bufferingTimerListener: BufferingTimer.Listener,
    private val setMidstreamBookmarkLambda: () -> Unit,
    private val addonManager: AddonManager,
    private val vstTimer: VideoStartupTimer,
    private val clearSessionLambda: () -> Unit,
    private val setEndOfStreamBookmarkLambda: () -> Unit,
    private val timelineCurrentPositionLambda: () -> Int,
    val bufferingAfterRetryLambda: () -> Unit,
    val handleElteRoItemErrorLambda: () -> Unit,
    val playerUseStrategy: SessionMode,
    val controllerTag: String
) {
    data class StartActions(
        val startAction: SessionAction,
        val startActionOverride: SessionAction.AfterFetchAction?
    ) {
        override fun toString(): String {
            return "StartActions(startAction=$startAction, startActionOverride=$startActionOverride)"
        }
    }

    var startTime: Long? = null
    var bookmarkPending: Boolean = false
    var playbackStarted: Boolean = false
    var isSuspended: Boolean = false
    var retryCount: Int = 0
    var sessionInfo: StreamProvider? = null
    /**
     * Written inside the posted block, so it reflects the latest status only after that block has
     * run.
     */
    private var rebuffering = false
    /**
     * Set only by the FINISHED transition and read by notifySessionEnded.
     */
    private var contentFinished = false
    private var milestonesRegistered = false
    private val logTag: String = tag()

    /**
     * Volatile so a value written on one thread is visible to readers on other threads.
     */
    @Volatile
    private var startAction: SessionAction = SessionAction.NoOp
    @Volatile
    private var startActionOverride: SessionAction.AfterFetchAction? = null

    /**
     * One instance is reused, so start() re-enters the same waiting state object each time.
     */
    private val waitingState = WaitingState(this)
    /**
     * The setter is private, so state changes from outside go through changeState.
     */
    var currentState: State by StateChangeLogger(waitingState, this)
        private set

    private class StateChangeLogger(
        initialValue: State,
        private val controller: PlayerSessionController
    ) : ObservableProperty<State>(initialValue) {
        /**
         * ObservableProperty calls this after every assignment, even when the same state is
         * assigned again, so the log line can read e.g. "tag Waiting -> Waiting".
         */
        override fun afterChange(
            property: KProperty<*>,
            oldValue: State,
            newValue: State
        ) {
            Logger2.d(
                controller.logTag,
                "${controller.controllerTag} ${oldValue.name()} -> ${newValue.name()}",
            )
        }
    }

    /**
     * Entering handlers keyed by PlaybackState; each receives the payload passed to
     * onStatusChanged.
     */
    private var transitions: List<Transition> = listOf(Transition(TransitionType.ENTERING, PlaybackState.KILLED) {
        addonManager.nativePlayerWillStop()
        clearSessionLambda.invoke()
        notifySessionEnded()
    }, Transition(TransitionType.ENTERING, PlaybackState.ERRORED) { sessionError ->
        val error = sessionError as SessionError
        // Addons are told of the native error before the listener is notified, and both happen
        // before the session is cleared.
        reportNativeError(error)
        dispatchError(error)
        addonManager.nativePlayerWillStop()
        clearSessionLambda.invoke()
        addonManager.onSessionErrored()
    }, Transition(TransitionType.ENTERING, PlaybackState.FINISHED) {
        contentFinished = true
    })

    /**
     * The listener update may run later on the main thread, while the transitions below run at
     * once, so a handler can act before the listener has seen the status.
     */
    fun onStatusChanged(status: PlaybackState, payload: Any? = null) {
        threadScope.postInMainThreadIfNeeded {
            rebuffering = status == PlaybackState.REBUFFERING
            sessionListener?.onStatusChanged(status)
        }
        invokeEnteringTransitions(status, payload)
    }

    fun dispatchError(error: SessionError) {
        // Captured once, so the posted block uses the listener present at call time even if
        // sessionListener is replaced afterwards.
        val listener = sessionListener
        // The first matching branch wins; an error that matches none of these types reaches no
        // listener.
        when (error) {
            is PlayerError -> threadScope.postInMainThreadIfNeeded { listener?.onSessionError(error) }
            is ErrorHolder -> threadScope.postInMainThreadIfNeeded { listener?.onHttpError(error.retries) }
            is PlaybackDrmError -> threadScope.postInMainThreadIfNeeded { listener?.onPlayerError(error) }
            is OvpException -> threadScope.postInMainThreadIfNeeded { listener?.onOvpError(error) }
        }
    }

    /**
     * sessionWillEnd always comes first; e.g. FINISHED then KILLED gives
     * onSessionEndAfterContentFinished, while KILLED alone gives onSessionKilled.
     */
    private fun notifySessionEnded() {
        addonManager.sessionWillEnd()
        if (contentFinished) {
            addonManager.onSessionEndAfterContentFinished()
        } else {
            addonManager.onSessionKilled()
        }
    }

    private fun registerForMilestones() {
        // The repeat guard applies only in MULTIPLE_SESSION mode; in other modes each start() adds
        // another startup subscription.
        if (playerUseStrategy == SessionMode.MULTIPLE_SESSION && milestonesRegistered) {
            Logger2.w(logTag, "$controllerTag registerForMilestone already registered")
            return
        }
        milestonesRegistered = true
        // Only milestones of these types are forwarded to onStartupMilestone.
        val interestedToSendToAddons = setOf(
            PlayoutRequestEvent::class,
            DrmEvent::class,
            AdsLoadingStartEvent::class,
            VamEvent::class,
            FreewheelEvent::class,
            AdSessionEvent::class,
            PlayerInitializationEvent::class,
            ManifestEvent::class,
            InitialBufferEvent::class
        )

        // A SessionPlayingEvent is not sent to onStartupMilestone; it only schedules the startup
        // time report.
        val waitSessionReadyBeforeReporting = setOf(
            SessionPlayingEvent::class
        )

        // Each milestone is checked against both sets independently.
        vstTimer.subscribeStartup { milestone ->
            milestone.runIfInstance(interestedToSendToAddons) {
                addonManager.onStartupMilestone(milestone)
            }
            milestone.runIfInstance(waitSessionReadyBeforeReporting) {
                scheduleStartupTimeReport()
            }
        }
    }

    private fun scheduleStartupTimeReport() {
        // Every SessionPlayingEvent adds a ready callback, and each one sends all pending events
        // as metrics.
        vstTimer.subscribeReady {
            addonManager.onSessionVideoStartUpTimeGathered(vstTimer.pendingEvents.map { it.toMetric() })
        }
    }

    fun clearStartActionIfMatches(action: KClass<out Any>) {
        // Only the effective action is checked: the override when it is set, otherwise
        // startAction.
        val startAction = startActionOverride ?: startAction
        // Example: startAction is PlayAction with no override; passing PlayAction::class resets
        // both to NoOp and null, while PreloadAction::class or any other class leaves both as they
        // are.
        when (startAction) {
            is SessionAction.PlayAction -> {
                if(action == SessionAction.PlayAction::class) {
                    Logger2.d(logTag, "$controllerTag maybeClearStartAction - clearing action $startAction")
                } else {
                    return
                }
            }
            is SessionAction.PreloadAction -> {
                if(action == SessionAction.PreloadAction::class) {
                    Logger2.d(logTag, "$controllerTag maybeClearStartAction - clearing action $startAction")
                } else {
                    return
                }
            }
            else -> return
        }

        setStartAction(SessionAction.NoOp)
        setStartActionOverride(null)
    }

    fun start() {
        // Milestones are subscribed before Started is recorded, and the waiting state is entered
        // last.
        registerForMilestones()
        logEvent(LogEvent.StartupEvent(StartupStage.Started))
        changeState(waitingState)
    }

    fun reportNativeError(sessionError: SessionError) {
        addonManager.nativePlayerDidError(sessionError.playerError)
    }

    fun getStartActionOrOverride(): SessionAction {
        // A non-null override always wins over startAction.
        val startActionOrOverride = startActionOverride ?: startAction
        Logger2.i(logTag, "$controllerTag obtainStartActionOrOverride returning $startActionOrOverride")
        return startActionOrOverride
    }

    fun getStartActions(): StartActions {
        // Returns both raw values, unlike getStartActionOrOverride, which picks one.
        val startActions = StartActions(startAction, startActionOverride)
        Logger2.i(logTag, "$controllerTag obtainStartActions returning $startActions")
        return startActions
    }

    fun updateStartAction(action: SessionAction) {
        setStartAction(action)
    }

    fun updateStartActionOverride(action: SessionAction.AfterFetchAction) {
        setStartActionOverride(action)
    }

    private fun setStartAction(value: SessionAction) {
        startAction = value
        Logger2.i(logTag, "$controllerTag startAction set to $value")
    }

    private fun setStartActionOverride(value: SessionAction.AfterFetchAction?) {
        startActionOverride = value
        Logger2.i(logTag, "$controllerTag startActionOverride set to $value")
    }

    private fun invokeEnteringTransitions(status: PlaybackState, payload: Any?) {
        // Every matching entry runs in list order; a status with no entry, such as REBUFFERING,
        // runs nothing here.
        this.transitions
            .filter { it.state == status && it.type == TransitionType.ENTERING }
            .forEach { it.handler(payload) }
    }

    fun getTimelinePosition(): Int = timelineCurrentPositionLambda.invoke()

    fun triggerEndOfStreamBookmark() {
        setEndOfStreamBookmarkLambda.invoke()
    }

    fun triggerMidstreamBookmark() {
        setMidstreamBookmarkLambda.invoke()
    }

    fun startBufferingTimer() {
        // Does nothing when no buffering timer was supplied.
        bufferingTimer?.start(bufferingTimerListener)
    }

    fun stopBufferingTimer() {
        bufferingTimer?.stop()
    }

    fun notifyNativePlayerBuffering() {
        Logger2.d(logTag, "$controllerTag addonManagerNativePlayerIsBuffering")
        addonManager.nativePlayerIsBuffering()
    }

    fun logEvent(event: LogEvent) {
        vstTimer.recordEvent(event)
    }

    fun notifyPlayerWillPause() {
        addonManager.nativePlayerWillPause()
    }

    fun notifyPlayerWillPlay() {
        Logger2.d(logTag, "$controllerTag addonManagerNativePlayerWillPlay")
        addonManager.nativePlayerWillPlay()
    }

    fun notifyReadyToPlay() {
        addonManager.nativePlayerReadyToPlay()
    }

    /**
     * onOvp runs on the new state even when it equals the current one.
     */
    fun changeState(newState: State) {
        currentState = newState
        currentState.onOvp()
    }

    fun notifyUserInputEnded() {
        addonManager.userInputWaitEnded()
    }

    fun notifyUserInputStarted() {
        addonManager.userInputWaitStarted()
    }

    fun clearStartActionOverride() {
        Logger2.d(logTag, "$controllerTag clearStartActionOverride - clearing action $startActionOverride")
        // startAction is kept, so getStartActionOrOverride falls back to it.
        setStartActionOverride(null)
    }
}
