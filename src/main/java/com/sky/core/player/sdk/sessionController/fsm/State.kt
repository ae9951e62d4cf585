/*
 * Sets the default behaviour of every session state-machine state: each event method reports an
 * illegal transition unless a state overrides it. The report is an exception built from the stack
 * trace, naming the calling class and the event method. Because THROW is false, maybeThrow only
 * logs.
 */
package com.sky.core.player.sdk.sessionController.fsm

import com.sky.core.player.sdk.cvLogger.CvLog
import com.sky.core.player.sdk.exception.SessionError

internal sealed interface State {
    fun name(): String = this.javaClass.simpleName

    /**
     * Defaults to the Int.MIN_VALUE sentinel rather than null.
     */
    fun playbackPosition(): Int? = Int.MIN_VALUE

    fun waitingForUserInput() = maybeThrow()

    // Names the state class and the event method that was called three frames up the stack
    private fun getException(): IllegalStateTransitionException {
        // Index 3 depends on the exact call depth; adding a wrapper call would report the wrong
        // frame.
        val stackTraceElement = Exception().stackTrace[3]
        val event = stackTraceElement.methodName
        return IllegalStateTransitionException(
            stackTraceElement.className.replace("com.sky.core.player.sdk.sessionController.fsm.", ""),
            event,
        )
    }

    fun logException(e: IllegalStateTransitionException? = null) {
        // When no exception is passed, it builds one from the current stack.
        CvLog.e(name(), e ?: getException(), IllegalStateMessage)
    }

    fun becomeActive() = maybeThrow()
    fun fetchingAds() = maybeThrow()
    fun addonManagerInit() = maybeThrow()
    /**
     * alwaysLog keeps this event logging even if THROW were true.
     */
    fun activatingDRM() = maybeThrow(alwaysLog = true)
    fun makingPlayoutRequest() = maybeThrow()
    fun elteRoRecovery() = maybeThrow()

    fun playerErrored(playerError: SessionError) = maybeThrow()
    fun playerExternalDisplayPresent(playerError: SessionError) = maybeThrow()
    fun playerInitializing() = maybeThrow()
    fun playerPlaying() = maybeThrow()
    fun playerPaused() = maybeThrow()
    fun playerRebuffering() = maybeThrow()
    fun playerLoading() = maybeThrow()
    fun playerRetrying() = maybeThrow()
    fun playerStopped() = maybeThrow()
    fun playerFinished() = maybeThrow()
    fun playerSeeking() = maybeThrow()

    private fun maybeThrow(alwaysLog: Boolean = false) {
        val e = getException()
        // The exception is built before the branch, so both paths report the same frame.
        if (THROW && !alwaysLog) throw e else logException(e)
    }

    companion object {
        internal fun getLogTag(state: State) = "StateMachine(${state.name()})"
        private val THROW = false
    }
}
