/*
 * Defines the two actions the tile actions menu screen can emit: a call-to-action click with its
 * model and type, or dismissal.
 */
package com.dortano.feature.actionsmenu

import collections.cta.CollectionsCtaSetUiModel
import com.dortano.ui.arch.UiEvent2
import app.tiles3.TilesActionsMenuUiModel

internal sealed interface TileActionsMenuEvent : UiEvent2 {

    data class CallToActionClick(
        val mode: TilesActionsMenuUiModel,
        val type: CollectionsCtaSetUiModel.Type,
    ) :
        TileActionsMenuEvent

    data object Dismiss : TileActionsMenuEvent
}
