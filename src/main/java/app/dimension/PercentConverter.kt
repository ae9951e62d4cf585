/*
 * Contract for turning a Percent dimension into integer pixels.
 */
package app.dimension

import app.ui.size.Percent

interface PercentConverter {
    fun toPixels(percent: Percent): Int
}
