/*
 * Themes the legacy widget content with Material 3. An outer default MaterialTheme hosts a nested
 * one. The nested theme's light colour scheme takes its primary colour from the app's themePrimary
 * attribute, and its typography comes from the app text styles. The given content is then invoked
 * unchanged inside that nested theme.
 */
package app.alrivan

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import textstyle.materialTypography as appTypography
import com.dortano.ui.core.StyleableIds
import com.dortano.ui.core.compose.getColorAttribute as colorAttribute

/**
 * Applies the theme to the legacy template widget view.
 *
 * @param content The [Composable] which specifies the content for which the theme will be applied.
 */
@Composable
fun LegacyAlriVanViewTheme(
    content: @Composable () -> Unit
) {
    // The nested theme inside themeContent overrides this outer default for the content.
    MaterialTheme(
        content = {
            themeContent(content)
        }
    )
}

@Composable
private fun themeContent(content: @Composable () -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    interactionSource.collectIsPressedAsState()
    val colorScheme = lightColorScheme(
        primary = Color(colorAttribute(StyleableIds.themePrimary))
    )
    // Only primary is overridden; every other colour keeps the light scheme default.
    MaterialTheme(
        colorScheme = colorScheme,
        typography = appTypography(),
        content = { themeInnerContent(content) }
    )
}

@Composable
private fun themeInnerContent(content: @Composable () -> Unit) {
    return content.invoke()
}
