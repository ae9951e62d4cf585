/*
 * Drives one prefetch through a session precursor and turns the precursor's state reports into
 * lifecycle callbacks. The constructor registers the controller as the precursor's prefetch
 * listener. start then asks the precursor for a session on the async scope, and states reported
 * back through onStateChanged reach the lifecycle listener. InProgress, Stopped and Failed are
 * terminal: the controller reports any failure, detaches from the precursor and drops it. After
 * that, start only logs why the controller is defunct, and the other calls into the precursor are
 * skipped.
 */
package com.sky.core.player.sdk.prefetch

import com.sky.core.player.sdk.common.PlaybackTrigger
import com.sky.core.player.sdk.sessionController.OVPRequestParams
import com.sky.core.player.sdk.sessionController.PrefetchCacheState
import com.sky.core.player.sdk.sessionController.SessionAction
import com.sky.core.player.sdk.sessionController.SessionPrecursor
import com.sky.core.player.sdk.sessionController.SessionPrecursorImpl
import com.sky.core.player.sdk.userExperience.UserExperienceController
import com.sky.core.player.sdk.util.CoroutineLabel
import com.sky.core.player.sdk.util.labelFor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.player3.OvpSessionItem
import app.player3.SessionItemBase
import app.player.errors.PlayerError
import logging.Logger2
import logging.createLogTag

class PrefetchingControllerImpl(
    sessionPrecursor: SessionPrecursor,
    private val asyncCoroutineScope: CoroutineScope,
    lifecycleObserver: PrefetchLifecycleListener,
    private val userExperienceController: UserExperienceController?,
    private val prefetchDebugLabel: CoroutineLabel?,
) : PrefetchingControllerInternal, PrefetchListener {

    private val logTag = prefetchDebugLabel.labelFor("PrefetchingController")
    private val log = createLogTag(this, logTag)

    /**
     * Set to null on a terminal state, so onPrefetchEnded reaches a listener at most once;
     * onPrefetchStarted may fire on every Idle.
     */
    private var lifecycleObserver: PrefetchLifecycleListener? = lifecycleObserver
    override var sessionPrecursor: SessionPrecursor? = sessionPrecursor
    /**
     * Last state passed to onStateChanged; it stays null until the first report, and state reads
     * null as Idle.
     */
    private var currentState: PrefetchStatus? = null

    init {
        Logger2.d(log) { "init..." }
        // Registration happens at construction so that every state the precursor reports reaches
        // onStateChanged.
        sessionPrecursor.registerPrefetchEventListener(this)
    }

    interface PrefetchLifecycleListener {
        fun onPrefetchStarted(
            sessionItem: SessionItemBase?,
            prefetchingController: PrefetchingControllerInternal,
        )

        fun onPrefetchEnded(
            sessionItem: SessionItemBase?,
            prefetchingController: PrefetchingControllerInternal,
        )
    }

    /**
     * Reads the item through the concrete SessionPrecursorImpl type rather than the interface.
     */
    private val currentSessionItem: SessionItemBase?
        get() = (sessionPrecursor as SessionPrecursorImpl).sessionItem

    private val currentJourneyContext: PlaybackTrigger
        get() {
            // VIEWING_MODES, CONTENT_HIGHLIGHT and PREFETCH_CDN_REFRESH pass through unchanged; a
            // null context, a non-OVP item or any other trigger becomes PRE_FETCH.
            val journeyContext = (currentSessionItem as? OvpSessionItem)?.sessionData?.journeyContext
            return when (journeyContext) {
                PlaybackTrigger.VIEWING_MODES,
                PlaybackTrigger.CONTENT_HIGHLIGHT,
                PlaybackTrigger.PREFETCH_CDN_REFRESH -> journeyContext
                else -> PlaybackTrigger.PRE_FETCH
            }
        }

    override fun refreshUserExperiencePrefetch(journeyContext: PlaybackTrigger?) {
        sessionPrecursor?.refreshUserExperiencePrefetch(journeyContext)
    }

    override fun start() {
        Logger2.d(log) { "start" }

        val req = ensureSessionPrecursor() ?: return
        val prefetchCacheState = req.precacheState
        // A usable cached prefetch needs no new request, so the precursor is told Cancelled and no
        // coroutine is launched.
        if (prefetchCacheState == PrefetchCacheState.PrefetchCacheUsable) {
            req.notifyPrefetchState(PrefetchStatus.Cancelled)
            return
        }
        // start returns before the request is made, and the journey context is read when the
        // coroutine runs, not when start is called.
        asyncCoroutineScope.launch {
            val journeyContext = currentJourneyContext
            val params = OVPRequestParams(journeyContext = journeyContext)
            val action = SessionAction.NoOp

            req.requestSession(
                params = params,
                reattempt = true,
                action = action,
            )
        }
    }

    override fun onStateChanged(prefetchState: PrefetchStatus) {
        Logger2.d(log) { "onPrefetchStateChanged $prefetchState" }

        currentState = prefetchState

        // Only Idle counts as started; every other non-terminal state is ignored apart from being
        // recorded above.
        if (prefetchState == PrefetchStatus.Idle) {
            lifecycleObserver?.onPrefetchStarted(currentSessionItem, this)
        } else if (prefetchState == PrefetchStatus.InProgress ||
            prefetchState == PrefetchStatus.Stopped ||
            prefetchState is PrefetchStatus.Failed
        ) {
            // This runs while sessionPrecursor is still set, so the failure report still carries
            // the current session item.
            reportPrefetchFailure()

            lifecycleObserver?.onPrefetchEnded(currentSessionItem, this)
            lifecycleObserver = null

            // sessionPrecursor = null prevents use of potentially bad object (ie, one whose prefetch has failed)
            sessionPrecursor?.registerPrefetchEventListener(null)
            sessionPrecursor = null
        }
    }

    override fun onProgress(item: String, progress: Int) {
        // Progress updates are not tracked.
    }

    override fun handleError(error: PlayerError) {
        // The prefetch is cancelled first, then the Failed branch of onStateChanged tears the
        // controller down.
        sessionPrecursor?.cancelPrefetch()
        onStateChanged(PrefetchStatus.Failed(error))
    }

    override fun release() {
        Logger2.d(log) { "release" }

        sessionPrecursor?.let {
            // InProgress is the state that logDefunctError reports as "was cancelled", and it is
            // sent before the cancel call.
            it.notifyPrefetchState(PrefetchStatus.InProgress)
            it.cancelPrefetch()
        }
    }

    val state: PrefetchStatus get() = currentState ?: PrefetchStatus.Idle

    /* returns sessionPrecursor unless it's null, in which case logs why the controller is defunct */
    fun ensureSessionPrecursor(): SessionPrecursor? {
        return sessionPrecursor ?: run {
            logDefunctError()
            null
        }
    }

    private fun logDefunctError() {
        // Each terminal state from onStateChanged maps to its own reason; any other state falls
        // through to the last branch.
        fun statusReason(status: PrefetchStatus?): String =
            when {
                status == PrefetchStatus.InProgress -> "was cancelled"
                status == PrefetchStatus.Stopped -> "was consumed"
                status is PrefetchStatus.Failed -> "failed with ${status.error}"
                else -> "has a bug (please report if you see this)"
            }

        Logger2.w(log, IllegalStateException("Controller is defunct because: prefetch ${statusReason(currentState)}")) { "" }
    }

    private fun reportPrefetchFailure() {
        // Only Failed states are reported. A null error or one that is already a PlayerError is
        // skipped; any other error is wrapped in a PlayerError that keeps its message, or
        // "Prefetch failed" when it has none.
        val failure = currentState as? PrefetchStatus.Failed ?: return
        failure.error
            ?.takeIf { it !is PlayerError }
            ?.let { throwable ->
                val error = PlayerError(throwable.message ?: "Prefetch failed")
                userExperienceController?.onSessionError(
                    sessionItem = sessionPrecursor?.let { currentSessionItem },
                    error = error,
                )
            }
    }

    override fun toString() = "PrefetchingController(state=$state)"
}
