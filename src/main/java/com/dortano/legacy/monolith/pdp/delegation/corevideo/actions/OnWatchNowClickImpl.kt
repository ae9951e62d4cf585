package com.dortano.legacy.monolith.pdp.delegation.corevideo.actions

import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase
import com.dortano.legacy.monolith.pdp.PdpContent
import com.dortano.legacy.monolith.pdp.viewmodel.PdpNavigationState
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import com.dortano.legacy.monolith.watchnow.WatchNowNavigationUseCase.NavigationEvent
import com.dortano.ui.core.asEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import watchnext.state.WatchNextState

/**
 * Declared in no file; written from its interface and its caller (the core video delegator): the
 * watch-now button's action. It resolves the page's watch-now asset (or the loaded asset) through
 * the watch-now navigation use case, which makes the premium, paywall, upsell and billing
 * decisions, and hands the result to the page's navigation state, which the fragment turns into the
 * player, the paywall or the upsell. As the PDP's episode clicks do, an upsell or paywall answer
 * refreshes the account's entitlements and is asked again before it is acted on.
 */
internal class OnWatchNowClickImpl(
    private val trailerVideoMetadataFetcher: TrailerVideoMetadataFetcher,
    private val enrichVideoMetadata: EnrichVideoMetadata,
    private val refreshOvpTokenAndAccountUseCase: RefreshOvpTokenAndAccountUseCase,
    private val applicationScope: CoroutineScope,
) : OnWatchNowClick {

    override fun invoke(
        onFinishCallback: () -> Unit,
        pdpArgs: PdpContent,
        pdpState: MutableStateFlow<PdpState>,
        navigationState: MutableStateFlow<PdpNavigationState>,
    ) {
        val watchNowState = pdpState.value.watchNowState
        val asset = watchNowState?.asset ?: pdpState.value.asset?.peekContent()
        val seriesWatchNext = (watchNowState?.seriesWatchNext as? WatchNextState.Data)?.watchNext
        applicationScope.launch {
            try {
                var event = trailerVideoMetadataFetcher.fetch(pdpArgs, false, asset, seriesWatchNext)
                if (event is NavigationEvent.NavigateToUpsell || event is NavigationEvent.NavigateToPaywall) {
                    refreshOvpTokenAndAccountUseCase(
                        RefreshOvpTokenAndAccountUseCase.Params(isThrottled = false, origin = ORIGIN),
                    )
                    event = trailerVideoMetadataFetcher.fetch(pdpArgs, true, asset, seriesWatchNext)
                }
                when (event) {
                    is NavigationEvent.VideoMetadata -> navigationState.update {
                        it.copy(playbackAsset = enrichVideoMetadata.enrich(event.value, pdpArgs, pdpState).asEvent())
                    }
                    is NavigationEvent.NavigateToUpsell -> navigationState.update {
                        it.copy(navigateToUpsell = event.upsellPaywallParams.asEvent())
                    }
                    is NavigationEvent.NavigateToPaywall -> navigationState.update {
                        it.copy(navigateToPaywall = event.paywallParams.asEvent())
                    }
                    NavigationEvent.NavigateToFixBillingPage -> navigationState.update {
                        it.copy(navigateToFixBillingPage = Unit.asEvent())
                    }
                    NavigationEvent.NavigateToMyAccount -> navigationState.update {
                        it.copy(navigateMyAccount = Unit.asEvent())
                    }
                    NavigationEvent.NavigateToPdp -> asset?.let { details ->
                        navigationState.update { it.copy(navigateToPdp = details.asEvent()) }
                    }
                    // A free guide item goes to its channel (by its service key) in the channels tab.
                    NavigationEvent.NavigateToChannel -> asset?.boundId?.let { serviceKey ->
                        navigationState.update { it.copy(navigateToChannelsTab = serviceKey.asEvent()) }
                    }
                    // No playable episode or no asset leaves the page where it is.
                    NavigationEvent.ValidEpisodeNotFound, null -> Unit
                }
            } finally {
                onFinishCallback()
            }
        }
    }

    private companion object {
        const val ORIGIN = "PdpWatchNow"
    }
}
