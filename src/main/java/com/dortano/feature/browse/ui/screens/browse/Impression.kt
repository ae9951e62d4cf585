/*
 * BrowseEvent locating a tile by ids and grid indices, with nullable typesUsed and styleMap
 * fields.
 */
package com.dortano.feature.browse.ui.screens.browse

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal data class Impression(
    val tileId: String,
    val railId: String,
    val gridRowIndex: Int,
    val gridColumnIndex: Int,
    val tileIndex: Int,
    val typesUsed: List<String>?,
    val styleMap: String?,
) : BrowseEvent
