/*
 * Drives the user-experience controller from one event stream: emitControllerEvent launches an
 * emit on the controller's scope, and collectControllerEvents takes the events from r and
 * dispatches each by its type. Callback events run one given callback or the OVP callbacks,
 * terminate and heartbeat-error paths end the experience, timeout events arm a 60-second session
 * timer, and active events notify the listener. Heartbeat start and stop keep their state on the
 * shared heartbeat manager: its state flag, stopped signal and scope are set here. Termination
 * reads those same fields and waits on the stopped signal while the state is STARTED.
 */
package com.sky.core.player.sdk.userExperience

import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.exception.OvpException
import com.sky.core.player.sdk.logging.CvsdkLog
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

// region User Experience Controller Event Handling
internal suspend fun UserExperienceControllerImpl.collectControllerEvents() {
    // Each collected event is logged and then handled inside this block; the when covers the five
    // ControllerEvents subtypes listed below.
    r.collect { event ->
        CvsdkLog.d(logTag) { "handleControllerEvent with event: $event" }
        when (event) {
            is UserExperienceControllerImpl.ControllerEvents.CallbackEvent -> {
                val callback = event.callback
                // A specific callback takes precedence; without one, the OVP callbacks are
                // processed instead, with the event's firstItemOnly flag passed through unchanged.
                if (callback != null) {
                    callbackHandler().invokeCallback(
                        callback = callback,
                        experience = experience,
                        metadataToken = entryPointMetadataToken,
                    )
                } else {
                    val firstItemOnly = event.firstItemOnly
                    CvsdkLog.d(logTag) { "processOvpCallbacks firstItemOnly: $firstItemOnly" }
                    callbackHandler().processOvpCallbacks(
                        firstItemOnly = firstItemOnly,
                        experience = experience,
                        metadataToken = entryPointMetadataToken
                    )
                }
            }

            is UserExperienceControllerImpl.ControllerEvents.TerminateEvent -> {
                terminateUserExperience(event.errorMessage)
            }

            is UserExperienceControllerImpl.ControllerEvents.TimeoutEvent -> {
                val sessionItem = event.sessionItem
                CvsdkLog.d(logTag) { "startOvpRequestTimeout sessionItem: $sessionItem" }
                // The timeout is fixed at 60000 ms, which is 60 seconds; the timer is given a
                // TimeoutCallback built from this session item and this controller.
                sessionTimer().startTimer(
                    sessionItem = sessionItem,
                    ovpRequestTimeout = 60000L,
                    timeoutCallback = TimeoutCallback(sessionItem, this),
                )
            }

            is UserExperienceControllerImpl.ControllerEvents.ActiveEvent -> {
                listener.onStarted()
            }

            is UserExperienceControllerImpl.ControllerEvents.HeartbeatEvent -> {
                val sessionItem = event.sessionItem

                // Shared by two paths: it is the service's heartbeat-failure callback, and it also
                // handles a failed start result. Either way, the whole user experience is
                // terminated.
                fun onError(cause: OvpException) {
                    CvsdkLog.d(logTag) { "Heartbeat onError with error: $cause" }

                    terminateUserExperience("Heartbeat error: ${cause.message}")
                }

                // Given to the OVP service as the heartbeat data collector, so tokens and streams
                // are read when it is called, not when START is handled. require throws
                // IllegalArgumentException if no entry-point token is set.
                fun getHeartbeatStartData(): OVP.UserExperienceHeartbeatRequestPayload? {
                    val entryToken = entryPointMetadataToken
                    require(entryToken != null) { "entryPointMetadataToken must not be null" }
                    return OVP.UserExperienceHeartbeatRequestPayload(
                        entryPointMetadataToken = entryToken,
                        sessionMetadataToken = metadataToken(),
                        userExperienceToken = sessionToken,
                        streams = sessionManager().getHeartbeatStreams(),
                    )
                }

                // Passed to heartbeatLoop as the response handler. It updates the token first,
                // refreshes the prefetch caches only when invalidateCache is set, and cleans up
                // the heartbeat manager when the response says the heartbeat stopped.
                fun updateFromHeartbeatResponse(
                    xpToken: String?,
                    invalidateCache: Boolean,
                    heartbeatStopped: Boolean
                ) {
                    CvsdkLog.d(logTag) {
                        "hbResponse with xpToken: $xpToken, invalidateCache: $invalidateCache,heartbeatStopped: $heartbeatStopped"
                    }

                    // Handle the XPToken
                    updateToken(xpToken)

                    // Execute the Invalidate Cache
                    if (invalidateCache) {
                        sessionManager().refreshPrefetchCaches()
                    }

                    if (heartbeatStopped) {
                        CvsdkLog.d(logTag) { "Heartbeat stopped, cleanup Heartbeat Manager" }

                        val hb = heartbeatManager.value
                        hb.cleanup()
                        CvsdkLog.d(hb.logTag) { "UxHeartbeatManager released" }
                    }
                }

                when (event.action) {
                    HeartbeatAction.START -> {
                        // A START event without a session item is ignored.
                        if (sessionItem != null) {
                            val hb = heartbeatManager.value
                            // A START while already STARTED only logs, so repeated starts never
                            // open a second heartbeat.
                            when (hb.state) {
                                HeartbeatState.STARTED -> CvsdkLog.d(hb.logTag) { "Heartbeat already running" }
                                HeartbeatState.STOPPED -> {
                                    val result = hb.ovpService.startUserExperienceHeartbeat(
                                        sessionItem = sessionItem,
                                        dataCollector = ::getHeartbeatStartData,
                                        onHeartbeatFailure = ::onError
                                    )
                                    // On success, STARTED and a fresh stoppedSignal are set before
                                    // the loop is launched. A later STOP or termination then works
                                    // against this run's signal, not an older, already completed
                                    // one.
                                    if (result.isSuccess) {
                                        val flow = result.getOrThrow()
                                        CvsdkLog.d(hb.logTag) { "Heartbeat started successfully" }
                                        hb.state = HeartbeatState.STARTED
                                        hb.stoppedSignal = CompletableDeferred()
                                        hb.scope.launch {
                                            hb.heartbeatLoop(
                                                heartbeatFlow = flow,
                                                onHeartbeatResponse = ::updateFromHeartbeatResponse,
                                                heartbeatManager = hb,
                                            )
                                        }
                                    }
                                    // On failure, the exception's message is wrapped in an
                                    // OvpException and sent to onError, which terminates the
                                    // experience. On success, exceptionOrNull is null and nothing
                                    // happens.
                                    result.exceptionOrNull()?.let { onError(OvpException(it.message)) }
                                }
                            }
                        }
                    }

                    HeartbeatAction.STOP -> {
                        val hb = heartbeatManager.value
                        // Completing stoppedSignal here releases a termination that is suspended
                        // waiting for a running heartbeat; a second STOP only logs.
                        when (hb.state) {
                            HeartbeatState.STARTED -> {
                                hb.ovpService.stopHeartbeat()
                                hb.state = HeartbeatState.STOPPED
                                hb.stoppedSignal.complete(Unit)
                            }
                            HeartbeatState.STOPPED -> {
                                CvsdkLog.d(hb.logTag) { "Heartbeat already stopped" }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Returns the launched Job at once, without suspending the caller; the emit itself runs later on
 * scope.
 */
internal fun UserExperienceControllerImpl.emitControllerEvent(event: UserExperienceControllerImpl.ControllerEvents) = scope.launch {
    r.emit(event)
}
// endregion
