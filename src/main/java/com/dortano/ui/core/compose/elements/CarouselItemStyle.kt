/*
 * Exposes a color as an ARGB integer and a corner radius.
 */
package com.dortano.ui.core.compose.elements

interface CarouselItemStyle {
    fun getColorArgb(): Int

    fun getCornerRadius(): Float
}
