package player.state

import com.newrelic.agent.android.instrumentation.Instrumented
import app.player.errors.ThemeProvider
import app.player3.LogLevel
import logging.LogTag
import logging.Logger2

/**
 * A `StateHandler` does exactly what its name implies. It is the interface
 * by which the `PlayerSessionController` (or a `StateHandler` implementation)
 * interacts with a `PlayerState`. It provides a default implementation
 * for all of the expected behaviours from a `PlayerState`, which means
 * that a `StateMachine` or a `PlayerState` can pick and choose the
 * transitions that it cares about. For example, `BufferingState`
 * explicitly cares about `onRebuffer()` and `onStall()`<br>
 *<br>
 * This means that `BufferingState` can simply override these methods and
 * the default implementation will be overridden.<br>
 *<br>
 * The default implementation simply calls `maybeThrow()`, which will
 * raise an exception if the `DEBUG` flag is set. The 'alwaysLog' parameter
 * can be set to true, which will simply log an error.<br>
 */
@Instrumented
interface StateHandler {
    /**
     * Used by buildException for the controller tag in error messages.
     */
    fun getStateMachine(): PlayerSessionController

    fun onStart() {
        maybeThrow()
    }
    fun onOvp() {
        maybeThrow()
    }
    fun onReady() {
        maybeThrow()
    }
    fun onRequesting() {
        maybeThrow()
    }
    fun onError(playerError: ThemeProvider) {
        maybeThrow()
    }
    fun handleError(playerError: ThemeProvider) {
        maybeThrow()
    }
    fun onStop() {
        maybeThrow()
    }
    fun onRetry() {
        maybeThrow()
    }
    fun onLoad() {
        maybeThrow()
    }
    fun onRequest() {
        maybeThrow()
    }
    fun onStartRequested() {
        maybeThrow()
    }
    fun onRelease() {
        maybeThrow()
    }
    fun onRebuffer() {
        maybeThrow()
    }
    fun onClear() {
        maybeThrow()
    }
    fun onPaused() {
        maybeThrow()
    }
    fun onReset() {
        maybeThrow()
    }

    /**
     * Int.MIN_VALUE marks a state that does not override this; null marks an explicit absence.
     */
    fun getRetryCount(): Int? {
        return Int.MIN_VALUE
    }

    fun onPause() {
        maybeThrow()
    }
    fun onStall() {
        maybeThrow()
    }
    fun onTimeout() {
        maybeThrow()
    }
    fun onExit() {
        maybeThrow()
    }
    fun onStopRequest() {
        maybeThrow()
    }

    fun onResume() {
        maybeThrow()
    }

    fun onPlay() {
        maybeThrow()
    }

    fun onFinish() {
        maybeThrow()
    }

    fun onSeek() {
        maybeThrow()
    }

    /**
     * When DEBUG is true and alwaysLog is false, the exception is thrown and never logged.
     * Otherwise it is only logged. DEBUG is a constant false, so the default path logs.
     */
    private fun maybeThrow(alwaysLog: Boolean = false) {
        buildException().let { exception ->
            if (DEBUG && !alwaysLog) throw exception
            logException(exception)
        }
    }

    private fun buildException(): UnhandledTransitionException {
        // Frame 4 is the state's transition method that fell through to the default implementation
        val stackTraceElement = Exception().stackTrace[4]
        return UnhandledTransitionException(
            tag = getStateMachine().getControllerTag(),
            currentState = stackTraceElement.className.replace("com.sky.core.player.sdk.sessionController.fsm.", ""),
            transition = stackTraceElement.methodName
        )
    }

    /**
     * With no exception given, it builds one here. The stack then differs from the maybeThrow
     * path, so frame 4 may name a different method.
     */
    fun logException(exception: UnhandledTransitionException? = null) {
        Logger2.log(
            LogLevel.ERROR,
            LogTag.create(this, name()),
            exception ?: buildException()
        ) {
            "Illegal state transition"
        }
    }

    /**
     * Returns the simple class name of this state.
     */
    fun name(): String {
        return this.javaClass.simpleName
    }

    @Instrumented
    companion object LogTags {
        @JvmStatic
        val DEBUG = false

        fun getLogTag(stateHandler: StateHandler) =
            "StateMachine(${stateHandler.name()})"
    }
}
