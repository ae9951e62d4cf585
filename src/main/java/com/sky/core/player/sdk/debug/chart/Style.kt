package com.sky.core.player.sdk.debug.chart

/**
 * How a chart series is drawn: [color] picks an entry of ChartData.palette (-1 lets the chart use
 * the series' own index), [fill] shades the area under the line.
 */
data class Style(
    val color: Int = -1,
    val fill: Boolean = true,
) {
    val colorIndex: Int
        get() = color
}
