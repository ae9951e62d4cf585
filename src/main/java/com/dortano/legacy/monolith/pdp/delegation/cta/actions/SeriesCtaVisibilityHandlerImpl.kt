/*
 * Decides whether the Series PDP should show its CTA buttons, and when ready buttons, a next
 * episode and autoplay meet before the move to the collections area has happened, posts a one-off
 * event asking for that move.
 */
package com.dortano.legacy.monolith.pdp.delegation.cta.actions

import androidx.lifecycle.MutableLiveData
import com.dortano.legacy.monolith.pdp.PdpContent
import com.dortano.legacy.monolith.pdp.viewmodel.SeriesPdpViewModelState
import com.dortano.ui.core.ConsumableEvent

class SeriesCtaVisibilityHandlerImpl : SeriesCtaVisibilityHandler {

    override fun shouldShowCtaButtons(
        areButtonsReadyToShow: Boolean?,
        hasTransitedToCollectionsArea: Boolean,
        pdpArgs: PdpContent,
        seriesPdpViewModelState: MutableLiveData<SeriesPdpViewModelState>,
    ): Boolean {
        val nextEpisodeNonNull = pdpArgs.nextEpisode != null
        val shouldAutoPlay = pdpArgs.autoPlay ?: false
        // Autoplay counts only until the move has happened; a null autoPlay counts as false.
        val canTransitToCollectionsArea = shouldAutoPlay && !hasTransitedToCollectionsArea

        return if (
            areButtonsReadyToShow == true &&
            nextEpisodeNonNull &&
            canTransitToCollectionsArea
        ) {
            // If the LiveData holds no value yet, the safe call keeps it null and no event is
            // posted, but true is still returned.
            seriesPdpViewModelState.value =
                seriesPdpViewModelState.value?.copy(transitToCollectionsArea = ConsumableEvent(Unit))
            true
        } else {
            // For example, ready=true, a next episode, autoPlay=true and transited=true gives
            // true; autoPlay=false and transited=false gives false.
            hasTransitedToCollectionsArea
        }
    }
}
