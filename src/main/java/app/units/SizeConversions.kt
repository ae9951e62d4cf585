package app.units

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.xr.runtime.math.FloatSize3d
import kotlin.math.roundToInt

/**
 * Converts an [IntVolumeSize] in pixels to a [FloatSize3d] in meters.
 *
 * @param density The [Density] to use for pixel-to-meter conversion.
 * @return A new [FloatSize3d] instance with equivalent dimensions in meters.
 */
fun IntVolumeSize.toFloatSize3d(density: Density): FloatSize3d = with(density) {
    // Pixels go to dp via density, then dp are divided by pixels per meter, so with a density of 2
    // and 1151.856 ppm, 2303.712 px gives 1 m.
    FloatSize3d(
        width = Meter(width.toDp().value / Meter.defaultPixelsPerMeter).value,
        height = Meter(height.toDp().value / Meter.defaultPixelsPerMeter).value,
        depth = Meter(depth.toDp().value / Meter.defaultPixelsPerMeter).value,
    )
}

/**
 * Converts a [FloatSize3d] in meters to an [IntVolumeSize] in pixels.
 *
 * @param density The [Density] to use for meter-to-pixel conversion.
 * @return A new [IntVolumeSize] with equivalent dimensions in pixels.
 */
fun FloatSize3d.toIntVolumeSize(density: Density): IntVolumeSize = with(density) {
    // Inverse of toFloatSize3d, rounded to the nearest pixel, so a round trip can differ by up to
    // half a pixel per axis.
    IntVolumeSize(
        width = Dp(Meter(width).value * Meter.defaultPixelsPerMeter).toPx().roundToInt(),
        height = Dp(Meter(height).value * Meter.defaultPixelsPerMeter).toPx().roundToInt(),
        depth = Dp(Meter(depth).value * Meter.defaultPixelsPerMeter).toPx().roundToInt(),
    )
}
