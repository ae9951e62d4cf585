/*
 * Fills the product page state from the basic item details passed in as arguments, before full
 * watch-now data arrives. refresh reads the shared PdpStateDelegation flow synchronously. It then
 * either launches a main-dispatcher coroutine that tracks the tab and writes minimal state, or
 * marks the state as loading.
 */
package com.dortano.legacy.monolith.pdp.delegation.details

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.core.common.AsyncTransformer
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.legacy.monolith.pdp.PdpContent
import com.dortano.legacy.monolith.pdp.delegation.corevideo.actions.TrailerStateUpdater
import com.dortano.legacy.monolith.pdp.viewmodel.MinimalViewModelState
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import com.dortano.ui.core.asEvent
import app.pdp2.PdpStateDelegation
import app.pdp2.isPlayable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import pdp.analytics.TrackPdpAnalyticsLocation
import app.hero.HeroMetadata

internal class PdpMinimalDetailsDelegatorImpl(
    private val dispatcherProvider: DispatcherProvider,
    private val itemBasicDetailsToHeroMetadataMapper: AsyncTransformer<ItemBasicDetails, HeroMetadata?>,
    private val trackPdpAnalyticsLocation: TrackPdpAnalyticsLocation,
    private val updateTrailerStateWithBackgroundImage: TrailerStateUpdater,
    private val state: PdpStateDelegation,
    private val pdpArgs: PdpContent,
    private val viewModelScope: CoroutineScope,
) : PdpMinimalDetailsDelegator {
    /**
     * Does nothing once an asset is in state. If the details are present and minimal, the update
     * is launched. Otherwise the state is reset to Loading unless it already is, so repeated calls
     * while Loading change nothing.
     */
    override fun refresh() {
        if (isWatchNowMissing()) {
            val asset = pdpArgs.itemBasicDetails
            if (asset != null && hasMinimalDetails()) {
                updatePdpState(asset)
            } else if (isNotReady()) {
                resetState()
            }
        }
    }

    private fun isWatchNowMissing(): Boolean = state.pdpState.value.asset == null

    /**
     * True for every data state other than Loading, including the minimal one written by
     * updatePdpState.
     */
    private fun isNotReady(): Boolean = state.pdpState.value.dataState != PdpState.DataState.Loading

    /**
     * Absent details count as not minimal, so refresh falls through to the loading branch.
     */
    private fun hasMinimalDetails(): Boolean = pdpArgs.itemBasicDetails?.hasMinimalDetails() ?: false

    // Reuses hero metadata already held in state before mapping the asset.
    private suspend fun loadHeroMetadata(asset: ItemBasicDetails): HeroMetadata? {
        val existing = state.pdpState.value.heroMetadata
        return existing ?: itemBasicDetailsToHeroMetadataMapper.transform(asset)
    }

    private fun resetState() {
        state.pdpState.update {
            it.copy(
                initialized = true,
                dataState = PdpState.DataState.Loading,
            )
        }
    }

    /**
     * The asset check in refresh happens before this coroutine starts, so two refreshes can both
     * launch. The asset check inside update lets only the first one write; later ones return the
     * state unchanged.
     */
    private fun updatePdpState(asset: ItemBasicDetails) {
        viewModelScope.launch(dispatcherProvider.main()) {
            trackPdpAnalyticsLocation.trackTabSelected(asset)

            state.pdpState.update {
                if (it.asset != null) return@update it
                it.copy(
                    // An asset event already in state is kept.
                    asset = it.asset ?: asset.asEvent(),
                    initialized = true,
                    dataState = MinimalViewModelState,
                    heroMetadata = loadHeroMetadata(asset),
                    shouldShowWatchNowButton = asset.isPlayable,
                    trailerState = updateTrailerStateWithBackgroundImage.invoke(asset, state.pdpState.value.trailerState),
                )
            }
        }
    }

    /**
     * Takes only per-screen values; the other constructor dependencies are not parameters of
     * create.
     */
    interface Factory {
        fun create(
            state: PdpStateDelegation,
            pdpArgs: PdpContent,
            viewModelScope: CoroutineScope,
        ): PdpMinimalDetailsDelegatorImpl
    }
}
