/*
 * Routes an item page's video actions: a watch-now click fetches its action off the main thread
 * and then runs it on the main dispatcher with the page's arguments and state, while muting calls
 * the mute use case directly.
 */
package com.dortano.legacy.monolith.pdp.delegation.corevideo

import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.legacy.monolith.pdp.PdpContent
import com.dortano.legacy.monolith.pdp.delegation.corevideo.actions.OnWatchNowClick
import inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.player.mute.MutePlaybackUseCase
import app.pdp2.PdpStateDelegation

internal class CoreVideoDelegatorImpl(
    private val onWatchNowClickAction: Provider<OnWatchNowClick>,
    private val dispatcherProvider: DispatcherProvider,
    private val mutePlaybackUseCase: MutePlaybackUseCase,
    private val state: PdpStateDelegation,
    private val pdpArgs: PdpContent,
    private val viewModelScope: CoroutineScope,
) : CoreVideoDelegator {

    internal interface Factory2 {
        fun create(
            state: PdpStateDelegation,
            pdpArgs: PdpContent,
            viewModelScope: CoroutineScope,
        ): CoreVideoDelegatorImpl
    }

    override fun onWatchNowClick(
        onFinishCallback: () -> Unit,
    ) {
        // The provider is read on the io dispatcher; the inner launch is a child of this
        // coroutine, so cancelling the scope stops both.
        viewModelScope.launch(dispatcherProvider.io()) {
            val action = onWatchNowClickAction.get()
            launch(dispatcherProvider.main()) {
                action(onFinishCallback, pdpArgs, state.pdpState, state.navigationState)
            }
        }
    }

    override fun setMuted(
        setMuted: Boolean,
    ) {
        // Runs on the caller's thread; no coroutine is started.
        mutePlaybackUseCase(MutePlaybackUseCase.Params(setMuted))
    }
}
