/*
 * Drives the Watch Now button on the details page. startWatchNow opens a FetchWatchNow trace and
 * asks the provider to determine Watch Now from continue-watching data. onWatchNow handles each
 * WatchNow passed to it: a determined one closes the trace and is forwarded on states. It is also
 * mapped into the shared pdpState and pushed to the CTA handlers. Then hero loading is marked
 * finished, and a prefetch session may be started. resolveWatchNow is the fire-and-forget entry
 * that runs startWatchNow in the view model scope.
 */
package com.dortano.legacy.monolith.pdp.delegation.watchnow

import app.home.HomeTab
import app.pdp2.PdpStateDelegation
import app.pdp2.isEligibleForDetails
import app.pdp2.isPlayable
import app.playback2.WatchNow
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.tracing.TraceEvent.PdpLoadEvent.FetchWatchNow
import com.dortano.core.tracing.Tracer
import com.dortano.legacy.monolith.pdp.delegation.corevideo.PrefetchDelegator
import com.dortano.legacy.monolith.pdp.delegation.cta.actions.CtaInitialStateHandler
import com.dortano.legacy.monolith.pdp.delegation.cta.actions.WatchNowCtaHandler
import com.dortano.legacy.watchnow.provider.WatchNowProvider
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import pdp.analytics.PdpFinishedTracker
import pdp.watchnow.WatchNowLabelMapper
import watchnext.state.WatchNextState

internal class WatchNowDelegatorImpl @AssistedInject constructor(
    private val dispatcherProvider: DispatcherProvider,
    private val checkAndSetIfCtaButtonsAreReadyToShow: CtaInitialStateHandler,
    private val stopTrackingHeroLoad: PdpFinishedTracker,
    private val mapToWatchNowState: WatchNowLabelMapper,
    private val setWatchNowState: WatchNowCtaHandler,
    @Assisted private val state: PdpStateDelegation,
    @Assisted private val viewModelScope: CoroutineScope,
    @Assisted private val prefetchDelegator: PrefetchDelegator,
) : WatchNowDelegator {

    /**
     * Capacity 1 lets one state wait with no receiver. trySend does not suspend, so a further
     * state sent before that one is received is dropped.
     */
    override val states = Channel<WatchNextState>(1)

    private val WatchNow.isUndetermined
        get() = watchNextState is WatchNextState.Undetermined

    /**
     * Prefetch needs both a playable asset and the page still showing the hero area when
     * onWatchNow runs.
     */
    private suspend fun prefetchForHero(shouldShowWatchNowButton: Boolean) {
        // We are only starting the prefetch if the Watch Now button is shown and the page is on the hero area.
        if (shouldShowWatchNowButton && state.pdpState.value.pdpArea == HomeTab.HERO) {
            prefetchDelegator.startNewPrefetchSession()
        }
    }

    override fun resolveWatchNow(asset: ItemBasicDetails, watchNowProvider: WatchNowProvider) {
        // Runs on the main dispatcher in the view model's scope, so the work is cancelled with
        // that scope. Assets not eligible for details are ignored without starting the trace.
        viewModelScope.launch(context = dispatcherProvider.main()) {
            if (asset.isEligibleForDetails) {
                startWatchNow(asset, watchNowProvider)
            }
        }
    }

    override suspend fun onWatchNow(watchNow: WatchNow) {
        // An undetermined result changes nothing and leaves the FetchWatchNow trace open until a
        // determined one arrives.
        if (watchNow.isUndetermined) {
            return
        }

        Tracer.stop(FetchWatchNow)
        // A null watchNextState sends nothing on states; the rest of the method still runs.
        watchNow.watchNextState?.let { watchNextState ->
            states.trySend(watchNextState)
        }

        val watchNowInfo = mapToWatchNowState.mapWatchNow(watchNow, state.pdpState)
        // pdpState must hold the new watchNowState before the CTA handlers below read it.
        state.pdpState.update { it.copy(watchNowState = watchNowInfo) }

        // A non-playable asset still updates the CTA state, but its button is not shown and no
        // prefetch starts.
        val shouldShowWatchNowButton = watchNow.asset.isPlayable
        setWatchNowState.updateWatchNowCta(watchNowInfo, shouldShowWatchNowButton, state)
        checkAndSetIfCtaButtonsAreReadyToShow.updateState(state.pdpState)

        // At this point hero is loaded, so we can stop tracking this event
        stopTrackingHeroLoad.trackFinished()
        prefetchForHero(shouldShowWatchNowButton)
    }

    override suspend fun startWatchNow(asset: ItemBasicDetails, watchNowProvider: WatchNowProvider) {
        // Paired with Tracer.stop in onWatchNow, which runs only for determined results.
        Tracer.start(FetchWatchNow)
        watchNowProvider.determineWatchNowFromContinueWatching(asset)
    }

    /**
     * Dagger supplies the injected collaborators, while each caller provides its own page state,
     * scope and prefetch delegator.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            state: PdpStateDelegation,
            viewModelScope: CoroutineScope,
            prefetchDelegator: PrefetchDelegator,
        ): WatchNowDelegatorImpl
    }
}
