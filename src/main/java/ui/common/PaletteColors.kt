/*
 * Picks a colour from an image and rescales a colour's lightness against black. dominantColor
 * converts a drawable to a bitmap, samples one fractional region of it with Palette, and returns
 * the default only for a null drawable.
 */
package ui.common

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.toBitmap
import androidx.palette.graphics.Palette
import kotlin.math.roundToInt

fun dominantColor(drawable: Drawable?, region: PaletteRegion, defaultColor: Color = Color.Unspecified): Color {
    val bitmap = drawable?.toBitmap()
    val palette = generatePalette(bitmap, region)
    // Palette returns the passed 0, which is fully transparent, when it finds no dominant swatch.
    return palette?.let { Color(it.getDominantColor(0)) } ?: defaultColor
}

fun Color.ensureMinContrast(targetContrast: Float): Color {
    val contrast = ColorUtils.calculateContrast(toArgb(), Color.Black.toArgb()).toFloat()
    if (contrast >= targetContrast) return this
    val hsl = FloatArray(3)
    ColorUtils.colorToHSL(toArgb(), hsl)
    // Lightness is multiplied by a ratio below one; for example, contrast 3 against target 4.5
    // scales it by about 0.67.
    hsl[2] *= contrast / targetContrast
    return Color(ColorUtils.HSLToColor(hsl))
}

private fun generatePalette(bitmap: Bitmap?, region: PaletteRegion?): Palette? {
    return bitmap?.let {
        if (region == null) {
            Palette.from(bitmap).generate()
        } else {
            // Region fractions become pixel bounds; for example, left 0.25 on a 400 px wide bitmap
            // gives 100. A single colour with no targets leaves only the dominant swatch.
            Palette.from(bitmap)
                .setRegion(
                    (region.left * bitmap.width).roundToInt(),
                    (region.top * bitmap.height).roundToInt(),
                    (region.right * bitmap.width).roundToInt(),
                    (region.bottom * bitmap.height).roundToInt(),
                )
                .maximumColorCount(1)
                .clearTargets()
                .generate()
        }
    }
}
