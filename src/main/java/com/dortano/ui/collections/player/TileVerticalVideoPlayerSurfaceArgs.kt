package com.dortano.ui.collections.player

import app.collections.ui.CollectionMeta as Rail
import app.tiles3.DefaultVerticalVideoTileUiModel
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Per-page inputs for a vertical video surface; currentFocusedPage lets a page compare itself with
 * the focused one.
 */
@Instrumented
internal data class TileVerticalVideoPlayerSurfaceArgs(
    val tileUiModel: DefaultVerticalVideoTileUiModel,
    val railId: Rail.Id,
    val isFocusedPage: Boolean,
    val currentFocusedPage: Int,
)
