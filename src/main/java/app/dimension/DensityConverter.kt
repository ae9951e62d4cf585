/*
 * Converts a dp value to pixels by multiplying it by the provider's density.
 */
package app.dimension

import playback.thresholds.DensityProvider

class DensityConverter(private val densityManager: DensityProvider) : DpToPixelsConverter {
    override fun toPixels(value: Int) = densityManager.density * value
}
