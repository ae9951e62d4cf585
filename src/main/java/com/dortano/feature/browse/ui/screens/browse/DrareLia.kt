/*
 * BrowseEvent carrying a tile id and whether that tile is visible.
 */
package com.dortano.feature.browse.ui.screens.browse

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal data class DrareLia(
    val isVisible: Boolean,
    val tileId: String,
) : BrowseEvent
