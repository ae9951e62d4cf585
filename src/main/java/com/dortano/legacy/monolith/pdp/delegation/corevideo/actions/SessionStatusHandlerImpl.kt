/*
 * Turns the player's stream of playback states into PDP trailer flag updates. Each state goes to
 * one of three branches: waiting or loading states clear the error flag, a visible restart button
 * only refreshes mute visibility, and any other state recomputes all trailer flags. Every update
 * goes through a compare-and-set retry loop on the shared state flow.
 */
package com.dortano.legacy.monolith.pdp.delegation.corevideo.actions

import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import com.dortano.player.usecase.PlayerEventUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onEach
import playback.session2.PlaybackState

/**
 * Default implementation of [SessionStatusHandler]; the trailer delegator reads it as its
 * [TrailerStatusSource].
 */
internal class SessionStatusHandlerImpl(
    private val getCurrentSessionStatusUseCase: PlayerEventUseCase
) : SessionStatusHandler, TrailerStatusSource {

    /**
     * Last state handled by the recompute branch; the other two branches leave it unchanged.
     */
    private var currentStatus: PlaybackState? = null

    override fun observeStatus(pdpState: MutableStateFlow<PdpState>): Flow<PlaybackState> =
        startObservingSessionStatus(pdpState)

    override fun startObservingSessionStatus(pdpState: MutableStateFlow<PdpState>): Flow<PlaybackState> {
        return getCurrentSessionStatusUseCase()
            .onEach { sessionStatus ->
                if (sessionStatus.isWaitingStatusValue()) {
                    pdpState.reduceState { clearFlags() }
                } else if (pdpState.isBusy()) {
                    pdpState.reduceState { applyFinishedFlag() }
                } else {
                    // For example, FINISHED followed by a state where isErrorOrKilled is true
                    // shows the background, but the same state after any other status does not.
                    val isBackgroundVisible = sessionStatus.isErrorOrKilled() && currentStatus == PlaybackState.FINISHED
                    currentStatus = sessionStatus

                    pdpState.reduceState { applyTrailerFlags(isBackgroundVisible) }
                }
            }
    }

    private fun PlaybackState.isWaitingStatusValue() =
        this == PlaybackState.WAITING_FOR_CONTENT || this == PlaybackState.WAITING_FOR_CONTENT_ON_VPF || this == PlaybackState.LOADING

    private fun MutableStateFlow<PdpState>.isBusy(): Boolean = value.trailerState.isRestartButtonVisible

    // Retries until the trailer state is replaced without a concurrent change in between.
    private fun MutableStateFlow<PdpState>.reduceState(reducer: PdpState.TrailerState.() -> PdpState.TrailerState) {
        while (true) {
            val current = value
            val updatedState = current.copy(
                trailerState = current.trailerState.reducer()
            )
            // This fails if another writer changed the value after it was read, so the reducer
            // runs again on the fresh state.
            if (compareAndSet(current, updatedState)) return
        }
    }

    private fun PdpState.TrailerState.clearFlags() = copy(talviTiaError = false)

    /**
     * The restart button needs the background and no error flag, and the mute button hides
     * whenever the error flag is set.
     */
    private fun PdpState.TrailerState.applyTrailerFlags(isBackgroundVisible: Boolean) =
        copy(
            isBackgroundImageVisible = isBackgroundVisible,
            isRestartButtonVisible = isBackgroundVisible && !talviTiaError,
            isMuteButtonVisible = !talviTiaError
        )

    private fun PdpState.TrailerState.applyFinishedFlag() =
        copy(isMuteButtonVisible = !talviTiaError)
}
