/*
 * Manages one item page's video prefetch session by sending commands through the prefetch channel
 * use case. Both operations first read the current session id. Clearing cancels that id in a
 * background coroutine. Starting suspends the caller, and sends a start command only when the id
 * is not valid and the page's watch-now state converts to a session item.
 */
package com.dortano.legacy.monolith.pdp.delegation.corevideo

import adapters.WatchNowStateToCoreOvpSessionItemAdapter
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.player.legacy.usecase.prefetch.PrefetchChannelUseCase
import com.dortano.player.legacy.usecase.prefetch.PrefetchSessionIdUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.pdp2.PdpStateDelegation
import prefetch.PrefetchCommand
import prefetch.SessionCommand

internal class PrefetchDelegatorImpl(
    private val observeCurrentPrefetchSessionUseCase: PrefetchSessionIdUseCase,
    private val watchNowStateToCoreOvpSessionItemAdapter: WatchNowStateToCoreOvpSessionItemAdapter,
    private val sendPrefetchActionUseCase: PrefetchChannelUseCase,
    private val dispatcherProvider: DispatcherProvider,
    private val state: PdpStateDelegation,
    private val viewModelScope: CoroutineScope,
) : PrefetchDelegator {

    internal interface Factory2 {
        fun create(
            state: PdpStateDelegation,
            viewModelScope: CoroutineScope,
        ): PrefetchDelegatorImpl
    }

    /**
     * Suspends until the session flow emits, then uses only that first value's id.
     */
    private suspend fun prefetchSessionId() =
        observeCurrentPrefetchSessionUseCase().first().id

    private fun sendAction(action: SessionCommand) {
        sendPrefetchActionUseCase(PrefetchChannelUseCase.Params(action))
    }

    override fun clearPrefetchSession() {
        // Fire-and-forget: the caller returns at once, and Cancel is sent even when the id is not
        // valid.
        viewModelScope.launch(dispatcherProvider.default()) {
            val prefetchSessionId = prefetchSessionId()
            sendAction(PrefetchCommand.Cancel(prefetchSessionId))
        }
    }

    override suspend fun startNewPrefetchSession() {
        val prefetchSessionId = prefetchSessionId()
        if (prefetchSessionId.isValid) return
        val watchNowState = state.pdpState.value.watchNowState
        if (watchNowState == null) return
        val coreOvpSessionItem = watchNowStateToCoreOvpSessionItemAdapter(watchNowState) ?: return
        sendAction(SessionCommand.Start(coreOvpSessionItem))
    }
}
