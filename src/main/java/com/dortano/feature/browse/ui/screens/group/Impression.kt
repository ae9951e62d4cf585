/*
 * A group detail event that records where a tile was shown: its rail, grid cell and tile index,
 * plus an optional type list and style text.
 */
package com.dortano.feature.browse.ui.screens.group

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal data class Impression(
    val tileId: String,
    val railId: String,
    val gridRowIndex: Int,
    val gridColumnIndex: Int,
    val tileIndex: Int,
    val typesUsed: List<String>?,
    val styleMap: String?
) : GroupDetailEvent
