/*
 * Provides two Compose theme wrappers and shared scrim and gradient constants. Each wrapper nests
 * an inner MaterialTheme inside an outer one. The inner color scheme is built from a color read
 * from the current Android context's theme attribute. The two wrappers differ only in the scheme
 * builder applied to that color.
 */
package ui.binge

import android.content.res.Resources
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.a
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.i
import androidx.compose.material3.n
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.dortano.ui.core.StyleableIds
import theme.appTypography

val scrimColor = Color(0x99000000)

/**
 * Each pair maps a gradient position to a color, with positions ascending from 0 to 1.
 */
val scrimGradientStops = arrayOf(
    0.000f to Color(0),
    0.546f to Color(0x98000000),
    1.000f to Color(0xE6000000),
)

val solidGradientStops = arrayOf(
    0.000f to Color(0),
    1.000f to Color(0xFF000000),
)

private val accentColor = Color(41)

@Composable
fun VodBingeV2WidgetTheme(content: @Composable () -> Unit) {
    MaterialTheme {
        // The remember call keeps one MutableInteractionSource across recompositions, so a()
        // always runs on the same instance.
        val interactionSource = remember { MutableInteractionSource() }
        interactionSource.a()

        MaterialTheme(
            colorScheme = i(Color(resolveThemeColor(StyleableIds.primaryColorAttr))),
            typography = appTypography(),
        ) {
            content()
        }
    }
}

@Composable
fun VodBingeWidgetTheme(content: @Composable () -> Unit) {
    MaterialTheme {
        val interactionSource = remember { MutableInteractionSource() }
        interactionSource.a()

        MaterialTheme(
            colorScheme = n(Color(resolveThemeColor(StyleableIds.primaryColorAttr))),
            typography = appTypography(),
        ) {
            content()
        }
    }
}

@Composable
private fun resolveThemeColor(attr: Int, default: Int = 0): Int {
    val context = LocalContext.current
    return context.theme.readColorAttribute(attr, default)
}

private fun Resources.Theme.readColorAttribute(
    attr: Int,
    defaultValue: Int,
): Int {
    // The single-attribute array puts the value at index 0, and recycle returns the pooled
    // TypedArray after reading.
    val array = obtainStyledAttributes(intArrayOf(attr))
    val color = array.getColor(0, defaultValue)
    array.recycle()
    return color
}
