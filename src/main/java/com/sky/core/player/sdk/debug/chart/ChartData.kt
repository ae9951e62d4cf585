/*
 * Holds one chart series (a vertical maximum, the sample values, a drawing style and an optional
 * legend) and a shared palette of RGB triples that the chart views index into. Equality and
 * hashing are written out so that two series with the same sample contents count as equal.
 */
package com.sky.core.player.sdk.debug.chart

import graphics.Style

import java.util.Arrays

data class ChartData(
    val max: Float,
    val samples: FloatArray,
    val style: Style = Style(),
    val legend: String? = null,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ChartData

        if (max != other.max) return false
        // Compares array contents, whereas the generated data-class equals would compare the
        // FloatArray by reference.
        if (!Arrays.equals(samples, other.samples)) return false
        if (style != other.style) return false
        if (legend != other.legend) return false

        return true
    }

    override fun hashCode(): Int {
        var result = max.hashCode()
        result = 31 * result + Arrays.hashCode(samples)
        result = 31 * result + style.hashCode()
        result = 31 * result + (legend?.hashCode() ?: 0)
        return result
    }

    companion object {
        /**
         * Seven RGB triples, valid indexes 0 to 6; the views use entry 0 as the default baseline
         * color and entry 3 for labels.
         */
        val palette = listOf(
            intArrayOf(14, 102, 85),
            intArrayOf(26, 82, 118),
            intArrayOf(91, 44, 111),
            intArrayOf(121, 125, 127),
            intArrayOf(156, 100, 12),
            intArrayOf(148, 49, 38),
            intArrayOf(204, 85, 0)
        )
    }
}
