/*
 * Converts a Dimension to pixels by its unit. Dp values go to the dp converter, percent values go
 * to the percent converter, and pixel values pass through unchanged. Each of these results is then
 * passed through the threshold mapper. MaxAvailableDimension is the exception: it returns 0
 * straight out of the function.
 */
package app.dimension

import app.ui.size.Dimension
import app.ui.size.MaxAvailableDimension
import app.ui.size.Dp
import app.ui.size.Percent
import app.ui.size.Pixel
import playback.thresholds.ThresholdMapper

class DimensionUnitConverter(
    private val dpToPixelsConverter: DpToPixelsConverter,
    private val percentToPixelsConverter: PercentConverter,
    private val bucketManager: ThresholdMapper
) : DimensionConverter {
    override fun toPixels(dimensionUnit: Dimension): Int {
        return when (dimensionUnit) {
            is Dp -> dpToPixelsConverter.toPixels(dimensionUnit.value)
            is Percent -> percentToPixelsConverter.toPixels(dimensionUnit)
            // returned as is, without bucket alignment
            is MaxAvailableDimension -> return 0
            is Pixel -> dimensionUnit.value
        }.let {
            // Dp, percent and pixel results all reach this point. For example, 10 dp at density 3
            // arrives here as 30 before mapping.
            bucketManager.mapValue(it)
        }
    }
}
