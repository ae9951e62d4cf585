/*
 * Bundles what a vertical video player surface needs for one showcase tile: its model, its rail id
 * and its page focus state.
 */
package com.dortano.ui.collections.player

import app.collections.ui.CollectionMeta as Rail
import app.tiles3.ShowcaseTileUiModel2
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal data class TileVerticalVideoPlayerSurfaceArgs(
    val tileUiModel: ShowcaseTileUiModel2,
    val railId: Rail.Id,
    val isFocusedPage: Boolean,
    val currentFocusedPage: Int,
)
