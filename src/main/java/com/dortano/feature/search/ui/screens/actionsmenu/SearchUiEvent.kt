/*
 * Defines the events the actions menu screen sends to the view model: a call-to-action click
 * carrying the tile model and CTA type, and dismissal.
 */
package com.dortano.feature.search.ui.screens.actionsmenu

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.UiEvent
import collections.cta.CollectionsCtaSetUiModel
import app.tiles3.TilesActionsMenuUiModel

@Instrumented
internal sealed interface SearchUiEvent : UiEvent {
    data class CallToActionClick(val model: TilesActionsMenuUiModel, val type: CollectionsCtaSetUiModel.Type) : SearchUiEvent
    data object Dismiss : SearchUiEvent
}
