package app.dimension

import app.ui.size.Dimension

/**
 * There is a need to convert to pixel and then based on thresholds align to buckets
 *
 * This entity will convert dp/pi/% to pixel and towards the bucket
 */
interface DimensionConverter {
    /**
     * Returns a whole pixel count for any supported dimension unit.
     */
    fun toPixels(dimensionUnit: Dimension): Int
}
