package com.selnelix.corecomponents.view.collections

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface RailLayoutMetrics {
    /**
     * Number of cell views to show in collection per row
     */
    fun getMaxCellCount(): Int

    /**
     * The ratio can differ depending on whether the active profile is a kids profile.
     */
    fun getKidsCellWidthRatio(isKidsProfile: Boolean): Float

    /**
     * Ratio of view width to be used for the cell height
     */
    fun getCellHeightRatio(): Float

    fun getPeekCount(): Int

    fun getCellWidthRatio(): Float

    fun getStartPadding(): Float

    fun getEndPadding(): Float
}
