/*
 * Defines the closed set of UI events the collection detail screen sends: plain click singletons,
 * tile clicks that carry the tapped tile with its rail and viewport position, and a nested group
 * for sponsor ad outcomes.
 */
package com.dortano.feature.browse.ui.screens.collection

import app.collections.ui.CollectionItemUiModel
import com.dortano.ui.arch.UiEvent
import app.pagetype.PageType2
import app.tiles3.TrackableItem
import ui.common.ViewportPosition

sealed interface CollectionAction : UiEvent {
    /**
     * A nested sealed group for sponsor ad callbacks, so handlers can match them apart from user
     * clicks.
     */
    sealed interface CollectionDetailEvent : CollectionAction {
        data class OnSponsorAdDisplayed(
            val viewportPosition: ViewportPosition,
            val placement: PageType2
        ) : CollectionDetailEvent

        data class OnSponsorAdFailed(val placement: PageType2) :
            CollectionDetailEvent
    }

    data object ViewAllClick : CollectionAction
    data object RetryClick : CollectionAction
    data object ChromecastButtonClick : CollectionAction
    data object BackClick : CollectionAction

    data class TileClick(
        val tile: TrackableItem,
        val rail: CollectionItemUiModel,
        val viewportPosition: ViewportPosition,
    ) : CollectionAction

    data class MoreOptionsClick(
        val tile: TrackableItem,
        val rail: CollectionItemUiModel,
        val viewportPosition: ViewportPosition
    ) : CollectionAction

}
