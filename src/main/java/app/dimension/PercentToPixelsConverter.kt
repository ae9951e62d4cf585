/*
 * Converts a percentage to pixels against a reference width: the longer screen side on tablets,
 * otherwise the screen width.
 */
package app.dimension

import app.appinfo.DeviceInfo
import app.appinfo.ScreenInfo
import app.ui.size.Percent
import kotlin.math.max

class PercentToPixelsConverter(
    private val deviceInfo: DeviceInfo,
    private val configurationInfo: ScreenInfo,
) : PercentConverter {
    override fun toPixels(percent: Percent): Int {
        val screenWidth = when (deviceInfo.screenSize) {
            // Taking the max of width and height gives tablets the same reference in either
            // orientation.
            DeviceInfo.ScreenClass.Tablet -> max(
                configurationInfo.screenSize.widthPx,
                configurationInfo.screenSize.heightPx
            )

            else -> configurationInfo.screenSize.widthPx
        }

        // Multiplying before dividing keeps precision, and integer division truncates: 33% of 1080
        // is 35640 / 100 = 356.
        return screenWidth * percent.value / 100
    }
}
