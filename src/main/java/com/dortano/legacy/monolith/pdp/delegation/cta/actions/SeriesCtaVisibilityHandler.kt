package com.dortano.legacy.monolith.pdp.delegation.cta.actions

import androidx.lifecycle.MutableLiveData
import com.dortano.legacy.monolith.pdp.PdpContent
import com.dortano.legacy.monolith.pdp.viewmodel.SeriesPdpViewModelState

/**
 * Decides whether the Series PDP buttons are visible and may trigger the move to the collections
 * area.
 */
interface SeriesCtaVisibilityHandler {

    /**
     * Method that handles state of visibility of buttons on Series PDP
     */
    fun shouldShowCtaButtons(
        areButtonsReadyToShow: Boolean?,
        hasTransitedToCollectionsArea: Boolean,
        pdpArgs: PdpContent,
        seriesPdpViewModelState: MutableLiveData<SeriesPdpViewModelState>,
    ): Boolean
}
