/*
 * CtaSet case pairing a tile identifier with a visibility flag, compared by value.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

data class DrareLia(
    val isVisible: Boolean,
    val tileId: String,
) : CtaSet
