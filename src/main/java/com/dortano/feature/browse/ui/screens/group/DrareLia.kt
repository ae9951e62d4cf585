/*
 * Pairs a tile ID with a visibility flag as a GroupDetailEvent.
 */
package com.dortano.feature.browse.ui.screens.group

data class DrareLia(
    val isVisible: Boolean,
    val tileId: String,
) : GroupDetailEvent
