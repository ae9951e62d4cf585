/*
 * Runs one shared "user experience" across several playback sessions. It tracks sessions, holds
 * back OVP approval callbacks until DRM keys load for the entry session, runs a heartbeat that
 * supplies the xpToken, and tears everything down on error or release. Public callbacks change
 * shared state under a lock on this object and post ControllerEvents to a shared flow. A coroutine
 * started in init collects those events and carries out the side effects: invoking callbacks,
 * timers, heartbeat start and stop, and termination. The entry session must first get an eligible
 * playout response, which sets playoutId and the metadata token and marks it current; its DRM load
 * then starts the heartbeat and releases queued callbacks.
 */
package com.sky.core.player.sdk.userExperience

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.ovpService.OVPService
import com.sky.core.player.sdk.time.Clock
import com.sky.core.player.sdk.util.TimeFormatter
import com.sky.core.player.sdk.util.ExpiryTimeCalculator
import app.player3.SessionItemBase
import app.player.errors.OvpException
import app.player.errors.PlayerError
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import logging.Logger
import logging.logDebug
import logging.tag
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import app.playout.Experience
import app.playout.PlayoutResponse
import ovp.UserExperienceHeartbeatRequestPayload

/**
 * The kodein container supplies every helper. defaultCoroutineScope hosts the event collector and
 * is cancelled on termination, so a scope passed in here is ended by this class.
 */
@Instrumented
internal class UserExperienceControllerImpl(
    override val userExperienceType: String,
    private val userExperienceListener: UserExperienceListener,
    override val userExperienceMetadata: UserExperienceMetadata? = null,
    private val kodein: DI,
    private val defaultCoroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Default)
) : UserExperienceController {

    // =================================================================================================================================
    // region: UserExperienceController

    override fun onSessionError(
        sessionItem: SessionItemBase?,
        error: PlayerError
    ) {
        Logger.logDebug(
            logTag,
            logString = "onSessionError $sessionItem : $error"
        )
        // The failed session's OVP timeout timer is stopped so it cannot fire after the error.
        sessionItem?.let {
            uxSessionTimer.stopTimer(it)
        }

        synchronized(this) {
            // Before DRM keys load, a fatal error ends the whole experience, with the error code
            // as the reason. Otherwise the failed request no longer blocks, and queued approvals
            // may go ahead.
            if (!drmKeysLoaded && error.isFatal) {
                emitControllerEvent(ControllerEvent.TerminateEvent(error.code))
            } else {
                ovpRequestPending = uxCallbackHandler.hasPending()
                // Without an xpToken, only the first queued callback is released and pending stays
                // true, so later ones keep waiting. With a token, the whole queue is drained and
                // pending is cleared.
                if (ovpRequestPending) {
                    if (xpToken == null) {
                        emitControllerEvent(ControllerEvent.CallbackEvent(true))
                    } else {
                        ovpRequestPending = false
                        emitControllerEvent(ControllerEvent.CallbackEvent(false))
                    }
                }
            }
        }
    }

    override fun approve(
        sessionItem: SessionItemBase,
        isPrefetch: Boolean,
        approved: (Experience, String) -> Unit
    ) {
        Logger.logDebug(
            logTag,
            logString = "onOvpRequest $sessionItem : $isPrefetch, callback: $approved"
        )
        synchronized(this) {
            // Once the heartbeat has provided an xpToken, every approval runs at once with the
            // current Experience payload.
            if (xpToken != null) {
                emitControllerEvent(ControllerEvent.CallbackEvent(callback = approved))
            } else if (drmKeysLoaded || !isPrefetch) {
                // Only one OVP request is outstanding at a time. A further non-prefetch request
                // also starts the 60 000 ms timeout before joining the queue.
                if (ovpRequestPending) {
                    if (!isPrefetch) {
                        emitControllerEvent(ControllerEvent.TimeoutEvent(sessionItem))
                    }

                    uxCallbackHandler.enqueue(sessionItem, isPrefetch, approved)
                } else {
                    // This request becomes the outstanding one, and its callback runs straight
                    // away.
                    ovpRequestPending = true
                    emitControllerEvent(ControllerEvent.CallbackEvent(callback = approved))
                }
            } else {
                uxCallbackHandler.enqueue(sessionItem, true, approved)
            }
        }

        Logger.logDebug(
            logTag,
            logString = "-------------- Callback List Start -------------- "
        )

        // Dumps the callback queue with its keys, priorities and timestamps for debugging.
        uxCallbackHandler.queuedItems.forEach { callbackData ->
            Logger.logDebug(
                logTag,
                logString = "CallbackData: ${callbackData.sessionItemKey} : ${callbackData.priority} : ${callbackData.timestamp} : ${callbackData.callback}"
            )
        }

        Logger.logDebug(
            logTag,
            logString = "-------------- Callback List Ends -------------- "
        )
    }

    override fun release() {
        // Uses the same termination path as an error, so the user gets the same cleanup.
        emitControllerEvent(ControllerEvent.TerminateEvent("User Experience terminated by user"))
    }

    override fun onSessionStarted(sessionItem: SessionItemBase, session: UxSession, isPrefetch: Boolean, ovpRequestParams: PrefetchOvpRequestParams?) {
        Logger.logDebug(logTag,
            logString = "onSessionStarted isPrefetch:$isPrefetch , sessionItem $sessionItem")


        // Existing data for this item carries its metadata token and refresh time into the
        // replacement entry.
        val sessionItemData = uxSessionManager.getSession(sessionItem)

        sessionItemData?.let {
            uxSessionTimer.stopTimer(sessionItem)
        }

        // The session is held weakly, so this data does not keep the UxSession reachable.
        val sessionData = UxSessionData(
            isPrefetch,
            sessionItemData?.metadataToken ?: "",
            sessionItemData?.refreshCacheAfter,
            WeakReference(session),
            sessionItem.playbackType,
            ovpRequestParams
        )

        uxSessionManager.addSession(sessionItem, sessionData)
        logCurrentSessions()
    }

    override fun onSessionStopped(sessionItem: SessionItemBase) {
        // Removes the session, its timer and its queued callbacks together, so nothing later fires
        // for a stopped session.
        uxSessionManager.removeSession(sessionItem)
        uxSessionTimer.stopTimer(sessionItem)
        uxCallbackHandler.removeForSession(sessionItem)
        logCurrentSessions()
    }

    override fun onPlayoutResponse(sessionItem: SessionItemBase, playoutResponse: PlayoutResponse) {
        Logger.logDebug(
            logTag,
            logString = "onPlayoutResponse with sessionItem: $sessionItem"
        )
        uxSessionTimer.stopTimer(sessionItem)
        // This runs before the lock. It throws if the item was not first added through
        // onSessionStarted and the response has an experience.
        updateOvpData(sessionItem, playoutResponse)

        synchronized(this) {
            // Before DRM keys load, the response decides the entry point. The ?: assignments keep
            // the first non-null values, so later responses don't overwrite them.
            if (!drmKeysLoaded) {
                if (!uxSessionManager.isEligible(playoutResponse)) {
                    emitControllerEvent(
                        ControllerEvent.TerminateEvent(
                            "First Session is not eligible for entry point session"
                        )
                    )
                } else {
                    playoutId = playoutId ?: playoutResponse.playoutId
                    entryPointMetadataToken =
                        entryPointMetadataToken ?: playoutResponse.metadataToken
                    userExperienceActive = userExperienceActive ?: playoutResponse.experience?.prefetchAllowed
                    // Marking this item current is what lets its onDrmKeysLoaded start the
                    // heartbeat.
                    uxSessionManager.setCurrentSession(sessionItem)
                }
            } else if (xpToken == null) {
                // updateOvpData may just have stored a token from this response; only if none
                // exists at all does the experience end.
                emitControllerEvent(ControllerEvent.TerminateEvent("No xpToken found"))
            } else if (ovpRequestPending) {
                // A completed request clears the pending flag and drains every queued callback.
                ovpRequestPending = false
                emitControllerEvent(ControllerEvent.CallbackEvent(false))
            }
        }
    }

    override fun onDrmKeysLoaded(sessionItem: SessionItemBase) {
        Logger.logDebug(
            logTag,
            logString = "onDrmKeysLoaded sessionItem: $sessionItem"
        )
        // start the heartbeat once DRM keys are loaded for the current entry session, only the first time
        if (!drmKeysLoaded && uxSessionManager.isCurrentSession(sessionItem)) {
            synchronized(this) {
                // The unlocked check above is a fast path, and this recheck under the lock makes
                // the start happen once even with concurrent calls.
                if (drmKeysLoaded) return
                drmKeysLoaded = true
                // The handler reports userExperienceActive, taken from prefetchAllowed, not this
                // flag's value.
                emitControllerEvent(ControllerEvent.ActiveEvent(drmKeysLoaded))
                emitControllerEvent(
                    ControllerEvent.HeartbeatEvent(
                        HeartbeatAction.Start,
                        sessionItem
                    )
                )
                // Prefetches queued before the keys loaded are now released one at a time.
                ovpRequestPending = uxCallbackHandler.hasPending()
                if (ovpRequestPending) {
                    emitControllerEvent(ControllerEvent.CallbackEvent(true))
                }
            }
        }
    }

    // endregion

    private val ovpService by kodein.instance<OVPService>()
    /**
     * Built eagerly from a direct lookup; the delegated helpers below are resolved on first use.
     */
    private val utilityWrapper: ExpiryTimeCalculator =
        ExpiryTimeCalculator(kodein.direct.instance<TimeFormatter>())
    private val clock by kodein.instance<Clock>()
    private val uxSessionManager by kodein.instance<UxSessionManager>()
    private val uxHeartbeatManager by kodein.instance<UxHeartbeatManager>()
    private val uxCallbackHandler by kodein.instance<UxCallbackHandler>()
    private val uxSessionTimer by kodein.instance<UxSessionTimer>()
    /**
     * The factory argument is built from other helpers, so first access also resolves those.
     */
    private val uxOvpRequestHandler by kodein.instance<OvpRequestHandlerArgs, UxOvpRequestHandler>(
        arg = OvpRequestHandlerArgs(ovpService, uxSessionManager, uxSessionTimer, utilityWrapper, clock)
    )

    // a non-null value replaces the current token only when it differs; null keeps the current token
    var xpToken: String? = null
        get() = synchronized(this) { field }
        set(value) {
            synchronized(this) {
                // Example: with field "a", setting "b" gives "b", setting null keeps "a", and
                // setting "a" keeps "a".
                field = value?.takeIf { it != field } ?: field
            }
        }
    /**
     * playoutId and entryPointMetadataToken are set only from the first eligible playout response;
     * the token becomes the heartbeat's default.
     */
    private var playoutId: String? = null
    internal var entryPointMetadataToken: String? = null
    private var userExperienceActive: Boolean? = null

    /**
     * True while an approval callback has been issued and its playout response has not yet
     * arrived.
     */
    @Volatile
    private var ovpRequestPending: Boolean = false

    /**
     * Volatile because onDrmKeysLoaded reads it before taking the lock.
     */
    @Volatile
    private var drmKeysLoaded: Boolean = false

    /**
     * With no replay or buffer, emit suspends until the collector takes the event, which is why
     * emitControllerEvent launches each emit.
     */
    private val controllerEvents = MutableSharedFlow<ControllerEvent>()

    private val logTag = tag()

    init {
        // The collector lives as long as the scope; cancelling the scope during termination ends
        // it.
        defaultCoroutineScope.launch {
            controllerEvents.collect { controllerEvent ->
                handleControllerEvent(controllerEvent)
            }
        }
    }

    companion object {
        /**
         * Milliseconds, i.e. 60 s, used by startOvpRequestTimeout.
         */
        private const val OVP_REQUEST_TIMEOUT = 60000L
    }

    private fun handleControllerEvent(controllerEvent: ControllerEvent) {
        Logger.logDebug(
            logTag,
            logString = "handleControllerEvent with event: $controllerEvent"
        )
        when (controllerEvent) {
            is ControllerEvent.CallbackEvent -> {
                val callback = controllerEvent.callback
                // A specific callback gets the current Experience payload and entry token
                // directly; without one, the queue is drained.
                if (callback != null) {
                    uxCallbackHandler.invokeCallback(
                        callback,
                        createHeartbeatPayload(),
                        entryPointMetadataToken
                    )
                } else {
                    processOvpCallbacks(controllerEvent.firstItemOnly)
                }
            }
            is ControllerEvent.TerminateEvent -> terminateUserExperienceForError(controllerEvent.reason)
            is ControllerEvent.TimeoutEvent -> {
                startOvpRequestTimeout(controllerEvent.sessionItem)
            }
            is ControllerEvent.ActiveEvent -> {
                // A null userExperienceActive, meaning no eligible response yet, is reported as
                // false.
                userExperienceListener.onPrefetchResult(userExperienceActive ?: false)
            }
            is ControllerEvent.HeartbeatEvent -> when (controllerEvent.action) {
                HeartbeatAction.Stop -> uxHeartbeatManager.stop()
                // Start is ignored without a session item. The heartbeat manager reports back
                // through onError, getHeartbeatStartData and updateFromHeartbeatResponse.
                HeartbeatAction.Start -> controllerEvent.sessionItem?.let { sessionItem ->
                    uxHeartbeatManager.start(
                        sessionItem = sessionItem,
                        onError = ::onError,
                        getInfo = ::getHeartbeatStartData,
                        onSuccess = ::updateFromHeartbeatResponse
                    )
                }
            }
        }
    }

    private fun logCurrentSessions() {
        Logger.logDebug(
            logTag,
            logString = "-------------- Current Sessions Start -------------- "
        )
        uxSessionManager.sessions.forEach { (key, value) ->
            Logger.logDebug(
                logTag,
                logString = "session : $key : $value"
            )
        }
        Logger.logDebug(
            logTag,
            logString = "-------------- Current Sessions Ends -------------- "
        )
    }

    private fun onError(connectionError: OvpException) {
        Logger.logDebug(
            logTag,
            logString = "Heartbeat onError with error: $connectionError"
        )
        // Heartbeat failures terminate directly rather than through a TerminateEvent.
        terminateUserExperienceForError("Heartbeat error: ${connectionError.message}")
    }

    private fun processOvpCallbacks(firstItemOnly: Boolean) {
        Logger.logDebug(
            logTag,
            logString = "processOvpCallbacks firstItemOnly: $firstItemOnly"
        )
        // firstItemOnly decides whether one queued callback or all of them are invoked.
        uxCallbackHandler.drain(
            firstItemOnly,
            createHeartbeatPayload(),
            entryPointMetadataToken
        )
    }

    /**
     * Passed as a function reference, so the request handler reads the token when it needs it
     * rather than when the refresh starts.
     */
    private fun retrieveEntryPointMetadataToken(): String? {
        return entryPointMetadataToken
    }

    private fun startOvpRequestTimeout(sessionItem: SessionItemBase) {
        Logger.logDebug(
            logTag,
            logString = "startOvpRequestTimeout sessionItem: $sessionItem"
        )
        uxSessionTimer.startTimer(sessionItem, OVP_REQUEST_TIMEOUT) { expiredSession ->
            if (expiredSession == sessionItem) {
                uxCallbackHandler.removeForSession(sessionItem)
                val timeoutError = PlayerError("OVP request timed out for session: ${sessionItem.identifier}")
                uxSessionManager.sendErrorToSession(sessionItem, timeoutError)
            }
        }
    }

    private fun terminateUserExperienceForError(errorMessage: String) {
        Logger.logDebug(
            logTag,
            logString = "terminateUserExperienceForError with errorMessage: $errorMessage"
        )
        // Helpers are released synchronously, and the rest runs in a coroutine: sessions are
        // errored, prefetches ended and the manager released.
        emitControllerEvent(ControllerEvent.HeartbeatEvent(HeartbeatAction.Stop))
        uxSessionTimer.release()
        uxCallbackHandler.release()
        uxOvpRequestHandler.release()
        defaultCoroutineScope.launch {
            uxSessionManager.run {
                sendErrorToAllSessions(
                    PlayerError(
                        message = errorMessage,
                        code = "UX_TERMINATED"
                    )
                )

                terminatePrefetchSessions()
                release()
            }
            // Waiting for the heartbeat to stop before cancelling the scope lets the Stop event
            // finish.
            uxHeartbeatManager.awaitStopped()
            // Cancelling also marks this coroutine, but the listener call below still runs because
            // no suspension point follows.
            defaultCoroutineScope.cancel("User Experience terminated for error: $errorMessage")
            userExperienceListener.onError(PlayerError(errorMessage))
        }
    }

    private fun updateFromHeartbeatResponse(xpToken: String?, invalidateCache: Boolean, heartbeatStopped: Boolean) {
        Logger.logDebug(
            logTag,
            logString = "hbResponse with xpToken: $xpToken, invalidateCache: $invalidateCache,heartbeatStopped: $heartbeatStopped"
        )

        // Through the setter, a null token keeps the current one.
        this.xpToken = xpToken

        if (invalidateCache) {
            // invalidateCache makes the session manager refresh its prefetch caches.
            uxSessionManager.refreshPrefetchCaches()
        }

        if (heartbeatStopped) {
            Logger.logDebug(logTag, logString = "Heartbeat stopped, cleanup Heartbeat Manager")
            uxHeartbeatManager.cleanup()
        }
    }

    private fun updateOvpData(sessionItem: SessionItemBase, playoutResponse: PlayoutResponse) {
        Logger.logDebug(logTag, logString = "updateOvpData sessionItem: $sessionItem")

        // Nothing is updated when the response has no experience.
        playoutResponse.experience?.run {
            val cdnDecisionRefreshTime = cdnDecisionRefreshTime
            // Throws IllegalArgumentException when the response has no metadata token or the
            // session was never added.
            val metadataToken = requireNotNull(playoutResponse.metadataToken) { "MetadataToken must not be null" }
            val sessionToUpdate = requireNotNull(uxSessionManager.getSession(sessionItem)) { "Session must have already been added" }.copy(
                metadataToken = metadataToken,
                refreshCacheAfter = cdnDecisionRefreshTime
            )
            uxSessionManager.addSession(sessionItem, sessionToUpdate)

            // Prefetch sessions refresh their cache using the payload and a lazily read entry
            // token.
            if (sessionToUpdate.isPrefetch) {
                uxOvpRequestHandler.refreshPrefetchCache(
                    sessionItem,
                    createHeartbeatPayload(),
                    ::retrieveEntryPointMetadataToken
                )
            }

            // Inside run, this.xpToken is the experience's token, and it is stored through the
            // controller's setter.
            this@UserExperienceControllerImpl.xpToken = this.xpToken
        }
    }

    /**
     * Each event is emitted from its own coroutine, so callers holding the lock do not block on
     * the handler.
     */
    private fun emitControllerEvent(controllerEvent: ControllerEvent) {
        defaultCoroutineScope.launch { controllerEvents.emit(controllerEvent) }
    }

    private sealed class ControllerEvent {
        /**
         * firstItemOnly defaults to true; it is used only when callback is null.
         */
        data class CallbackEvent(
            val firstItemOnly: Boolean = true,
            val callback: ((Experience, String) -> Unit)? = null
        ) : ControllerEvent()

        data class TimeoutEvent(val sessionItem: SessionItemBase) : ControllerEvent()
        data class ActiveEvent(val isActive: Boolean) : ControllerEvent()
        data class TerminateEvent(val reason: String) : ControllerEvent()
        data class HeartbeatEvent(
            val action: HeartbeatAction,
            val sessionItem: SessionItemBase? = null
        ) : ControllerEvent()
    }

    private enum class HeartbeatAction {
        Start, Stop
    }

    /**
     * Throws if the heartbeat starts before an eligible playout response has set the entry token;
     * streams lists the active sessions.
     */
    private fun getHeartbeatStartData(): UserExperienceHeartbeatRequestPayload {

        return UserExperienceHeartbeatRequestPayload(
            default = requireNotNull(entryPointMetadataToken) { "entryPointMetadataToken must not be null" },
            xpToken = xpToken,
            experienceType = userExperienceType,
            streams = uxSessionManager.buildActiveSessionInfos()
        )
    }

    /**
     * A snapshot under the lock; partOf stays null until the first eligible response sets
     * playoutId.
     */
    private fun createHeartbeatPayload(): Experience = synchronized(this) {
        Experience(
            experienceType = userExperienceType,
            xpToken = xpToken,
            partOf = playoutId
        )
    }

}
