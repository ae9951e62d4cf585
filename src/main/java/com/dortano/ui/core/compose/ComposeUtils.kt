/*
 * Small Compose helpers. They show content only for non-empty text, provide a click modifier that
 * ignores clicks for 500 ms after a handled one, and convert pixels to Dp. They also resolve a
 * theme color attribute and read screen width, long-layout and orientation flags from
 * LocalConfiguration.
 */
package com.dortano.ui.core.compose

import android.content.res.Configuration
import android.content.res.Resources
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import kotlinx.coroutines.delay

@Composable
fun TextElementWithVisibility(text: String?, content: @Composable () -> Unit) {
    // Both null and "" skip content, so nothing is emitted.
    if (!text.isNullOrEmpty()) {
        content()
    }
}

// Further clicks are ignored until 500 ms after a handled click
fun Modifier.clickableOnce(onClick: () -> Unit): Modifier = then(
    Modifier.composed(
        inspectorInfo = {
            name = "clickableOnce"
            value = onClick
        }
    ) {
        // composed remembers this per element, so each element using clickableOnce has its own
        // lockout.
        var enableAgain by remember { mutableStateOf(true) }

        // The effect restarts whenever enableAgain changes. Example: a click at 0 ms runs onClick
        // and sets the flag false, and a click at 300 ms is ignored. The flag returns to true at
        // about 500 ms.
        LaunchedEffect(enableAgain) {
            if (!enableAgain) {
                delay(500)
                enableAgain = true
            }
        }

        Modifier.clickable(onClick = {
            if (enableAgain) {
                enableAgain = false
                onClick()
            }
        })
    }
)

/**
 * Treats value as pixels and divides it by the density, so 300 at density 2.0 gives 150.dp.
 */
@Composable
fun dp(value: Int) = with(LocalDensity.current) { value.toDp() }

/** This many pixels in Dp at the current density, as [dp]. */
@Composable
fun Int.pxToDp() = dp(this)

@ReadOnlyComposable
@Composable
fun getColorAttribute(attr: Int, defaultColor: Int = 0): Int {

    // Obtain the theme of the current context
    val appTheme = LocalContext.current.theme

    // Helper function which resolves theme attribute into color
    fun resolveColorAttribute(theme: Resources.Theme, attr: Int, fallbackColor: Int): Int {
        // The array holds only the requested attribute at index 0. getColor returns fallbackColor
        // when the theme does not define it.
        val array = theme.obtainStyledAttributes(intArrayOf(attr))
        val color = array.getColor(0, fallbackColor)
        array.recycle()
        return color
    }

    // get requested color attribute
    return resolveColorAttribute(appTheme, attr, defaultColor)
}


/**
 * This is true at 720 dp and above, while isSmallMobile is true at 360 dp and below. Widths in
 * between match neither.
 */
val isBigTablet: Boolean @Composable @ReadOnlyComposable
get() = LocalConfiguration.current.screenWidthDp >= 720

@Composable @ReadOnlyComposable
fun isSmallMobile(): Boolean = LocalConfiguration.current.screenWidthDp <= 360

/**
 * screenLayout packs several flag groups into one int, so it is masked down to the long bits
 * before the comparison.
 */
val isLong: Boolean @Composable @ReadOnlyComposable
get() = LocalConfiguration.current.screenLayout and Configuration.SCREENLAYOUT_LONG_MASK == Configuration.SCREENLAYOUT_LONG_YES

/**
 * isPortrait and isLandscape compare the same orientation field, so at most one of them is true.
 */
val isPortrait: Boolean @Composable @ReadOnlyComposable
get() = LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT

val isLandscape: Boolean @Composable @ReadOnlyComposable
get() = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
