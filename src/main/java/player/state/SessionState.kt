/*
 * Base for the session states. It gives every State callback the same default, so a subclass
 * overrides only the events it accepts and every other call goes to unhandledTransition. Being
 * sealed, its subclasses must be declared in this package and module.
 */
package player.state

import com.sky.core.player.sdk.exception.SessionError

// Every event a concrete state does not handle is reported as an unhandled transition.
internal sealed class SessionState : State {
    override fun onStop() {
        unhandledTransition()
    }

    override fun onExit() {
        unhandledTransition()
    }

    override fun onLoad() {
        unhandledTransition()
    }

    override fun onStartRequested() {
        unhandledTransition()
    }

    override fun onPaused() {
        unhandledTransition()
    }

    override fun onPlay() {
        unhandledTransition()
    }

    override fun onClear() {
        unhandledTransition()
    }

    override fun onPause() {
        unhandledTransition()
    }

    /**
     * The default ignores playerError, so the error reaches no listener or addon unless a subclass
     * overrides this.
     */
    override fun onError(playerError: SessionError) {
        unhandledTransition()
    }

    override fun onResume() {
        unhandledTransition()
    }

    override fun onRebuffer() {
        unhandledTransition()
    }

    override fun onRequest() {
        unhandledTransition()
    }

    override fun onFinish() {
        unhandledTransition()
    }

    override fun onRelease() {
        unhandledTransition()
    }

    override fun onSeek() {
        unhandledTransition()
    }

    override fun onRetry() {
        unhandledTransition()
    }

    override fun onStall() {
        unhandledTransition()
    }

    override fun onTimeout() {
        unhandledTransition()
    }

    override fun onRequesting() {
        unhandledTransition()
    }

    /**
     * Like onError, this discards the error unless overridden.
     */
    override fun handleError(playerError: SessionError) {
        unhandledTransition()
    }

    override fun onReady() {
        unhandledTransition()
    }
}
