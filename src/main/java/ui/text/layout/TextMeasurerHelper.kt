package ui.text.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextMeasurer

/** Default cache size for [TextMeasurer]. */
private val defaultCacheSize = 8

/**
 * Returns a [TextMeasurer] provided by local Composition.
 *
 * @see [TextMeasurer]
 *
 * @param cacheSize the size of cache to store measured text layout.
 */
@Composable
fun rememberTextMeasurer(cacheSize: Int = defaultCacheSize): TextMeasurer {
    val fontFamilyResolver = LocalFontFamilyResolver.current
    val density = LocalDensity.current
    val layoutDirection = LocalLayoutDirection.current
    // Keyed on every input, so a change in font resolver, density, layout direction or cache size
    // builds a new measurer and drops its cached layouts.
    return remember(fontFamilyResolver, density, layoutDirection, cacheSize) {
        TextMeasurer(fontFamilyResolver, density, layoutDirection, cacheSize)
    }
}
