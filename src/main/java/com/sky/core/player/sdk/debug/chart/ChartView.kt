/*
 * Base type for the debug chart views: subclasses take a list of series through setData, and
 * clearData passes an empty list. resolveColor picks a palette entry from the style's own index,
 * or from the caller's index when the style's index is -1.
 */
package com.sky.core.player.sdk.debug.chart

import android.content.Context
import android.util.AttributeSet
import android.view.View

import graphics.Style

abstract class ChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    View(context, attrs, defStyleAttr, defStyleRes) {

    abstract fun setData(data: List<ChartData>)

    fun clearData() = setData(emptyList())

    /**
     * Both indexes must fall within the palette's seven entries.
     */
    fun Style.resolveColor(colorIndex: Int): IntArray =
        when (this.colorIndex) {
            -1 -> ChartData.palette[colorIndex] // no explicit color, use the given palette index
            else -> ChartData.palette[this.colorIndex] // explicit color from palette
        }
}
