/*
 * Drives one prefetch session at a time through a core session loaded from SessionLoader, and
 * publishes its state as a flow. startPrefetching stores the OVP item, resets, asks the core
 * session to prefetch with a listener bound to the new id, then marks the state PREFETCHING. The
 * listener copies status changes into that state only while its id is still current, and resets on
 * FINISHED. cancelPrefetching asks the core session to cancel the stored item and then resets.
 * Both calls rethrow NullConfigurationException as a PlayerException.
 */
package com.dortano.player.legacy.repository.prefetch

import app.player.session.SessionLoader
import app.playback.error.ErrorCode as PlayerErrorCode
import app.playback.error.CodedException as PlayerException
import exception.NullConfigurationException
import app.player3.OvpSessionItem
import common.result.Result
import com.sky.core.player.sdk.prefetch.PrefetchListener
import com.sky.core.player.sdk.prefetch.PrefetchStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlin.coroutines.coroutineContext
import prefetch.PrefetchSession

class PrefetchSessionRepositoryImpl(
    private val coreSdkProvider: SessionLoader,
) : PrefetchSessionRepository {

    /**
     * Holds the current session, which starts empty; every method compares ids against it, and it
     * is what session emits.
     */
    private val sessionState = MutableStateFlow(value = PrefetchSession.empty())

    /**
     * The OVP item last passed to startPrefetching; cancelPrefetching hands it back to the core
     * session.
     */
    private var prefetchConfiguration: OvpSessionItem? = null

    private var prefetchListener: PrefetchListener? = null

    override suspend fun startPrefetching(item: PrefetchSessionItem): PrefetchSession {
        val coreSessionItem = item.coreSessionItem
        // If mapping gives null, the method returns before the assignment, so the previously
        // stored item stays in place.
        prefetchConfiguration = item.mapToOvpItem() ?: return PrefetchSession.empty()

        val sessionId = PrefetchSession.PrefetchSessionId.fromSessionItem(coreSessionItem)
        // A null from runIfValid, or from the sessionItem check inside it, falls back to the
        // current state.
        return sessionId.runIfValid(
            func = { validSessionId ->
                if (sessionState.value.id == validSessionId) return@runIfValid sessionState.value
                if (coroutineContext.isActive.not()) return@runIfValid sessionState.value
                val sessionItem = prefetchConfiguration ?: return@runIfValid null
                try {
                    // Clearing the id first means the previous listener's id check fails, so it
                    // can no longer change state; any callback that arrives before the assignment
                    // below is ignored in the same way.
                    reset()
                    when (val result = coreSdkProvider.loadSession()) {
                        is Result.Success -> result.value.prefetchSession(
                            sessionItem = sessionItem,
                            sessionOptions = item.options,
                            sessionMetadata = item.sessionMetadata,
                            prefetchEventListener = createPrefetchListener(validSessionId)!!,
                            prefetchingOptions = item.prefetchingOptions,
                        )
                        is Result.Failure -> throw NullPointerException("Result has an error: ${result.error}")
                    }
                    sessionState.value = PrefetchSession(
                        id = validSessionId,
                        status = PrefetchSession.PrefetchStatus.PREFETCHING,
                        coreSessionItem = item.coreSessionItem,
                    )
                    sessionState.value
                } catch (e: NullConfigurationException) {
                    // Only NullConfigurationException is wrapped; the exception thrown on a failed
                    // load, and any other exception, propagates unchanged.
                    throw PlayerException(PlayerErrorCode.NULL_CVSDK_CONFIGURATION, e)
                }
            },
        ) ?: sessionState.value
    }

    override suspend fun cancelPrefetching(sessionId: PrefetchSession.PrefetchSessionId) {
        // Only reset the session if we can correctly infer the one to cancel
        if (sessionId.isValid.not()) return
        // A mismatched id, for example from an older session, leaves the current one running.
        if (sessionState.value.id != sessionId) return

        // Without a stored item nothing is sent to the core session, but the state is still reset.
        prefetchConfiguration?.let {
            try {
                when (val result = coreSdkProvider.loadSession()) {
                    is Result.Success -> result.value.cancelPrefetch(sessionItem = it)
                    is Result.Failure -> throw NullPointerException("Result has an error: ${result.error}")
                }
            } catch (e: NullConfigurationException) {
                throw PlayerException(PlayerErrorCode.NULL_CVSDK_CONFIGURATION, e)
            }
        }
        reset()
    }

    override fun reset() {
        prefetchListener = null
        sessionState.value = PrefetchSession.empty()
    }

    override val session: Flow<PrefetchSession>
        get() = sessionState

    /**
     * Returns null only for an invalid id; otherwise the new listener also replaces the stored
     * one.
     */
    private fun createPrefetchListener(sessionId: PrefetchSession.PrefetchSessionId): PrefetchListener? {
        if (sessionId.isValid.not()) return null
        prefetchListener = object : PrefetchListener {

            override fun onProgress(item: String, progress: Int) {
            }

            override fun onStateChanged(prefetchState: PrefetchStatus) {
                val status = prefetchState.mapToSessionState()
                // An old listener whose session is no longer current neither changes the status
                // nor triggers a reset.
                if (sessionState.value.id == sessionId) {
                    sessionState.update { it.copy(status = status) }
                }

                // Reset to Idle on terminal states
                when (status) {
                    // FINISHED returns the repository to Idle only while this listener's session is
                    // still the current one.
                    PrefetchSession.PrefetchStatus.FINISHED -> if (sessionState.value.id == sessionId) reset()
                    PrefetchSession.PrefetchStatus.PAUSED,
                    PrefetchSession.PrefetchStatus.READY,
                    PrefetchSession.PrefetchStatus.PREFETCHING,
                    -> Unit
                }
            }
        }
        return prefetchListener
    }

    /**
     * Stopped, InProgress and every Failed value map to FINISHED, which makes the listener reset
     * the repository.
     */
    private fun PrefetchStatus.mapToSessionState(): PrefetchSession.PrefetchStatus = when (this) {
        PrefetchStatus.Stopped,
        PrefetchStatus.InProgress,
        is PrefetchStatus.Failed,
        -> PrefetchSession.PrefetchStatus.FINISHED
        PrefetchStatus.Idle -> PrefetchSession.PrefetchStatus.PREFETCHING
        PrefetchStatus.Released -> PrefetchSession.PrefetchStatus.PAUSED
        PrefetchStatus.Cancelled -> PrefetchSession.PrefetchStatus.READY
    }
}
