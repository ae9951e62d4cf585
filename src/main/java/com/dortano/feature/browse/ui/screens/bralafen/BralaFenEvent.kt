/*
 * User actions from the BralaFen screen, kept as a sealed set so a when over them needs no else
 * branch.
 */
package com.dortano.feature.browse.ui.screens.bralafen

import app.tiles3.TrackableItem
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.UiEvent
import ui.common.ViewportPosition
import app.collections.ui.GenreCollectionUiModel

@Instrumented
public sealed interface BralaFenEvent : UiEvent {
    @Instrumented
    public data class TileClick(
        val tile: TrackableItem,
        val collection: GenreCollectionUiModel,
        val viewportPosition: ViewportPosition,
    ) : BralaFenEvent

    /**
     * A single shared instance, since a back press carries no data.
     */
    @Instrumented
    public data object BackClick : BralaFenEvent
}
