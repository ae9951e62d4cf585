/*
 * Resolves template text colours to Compose colours: the text-style extension returns
 * Color.Unspecified in preview mode or for a missing style, and otherwise asks the alias lookup,
 * which maps a label alias to a themed colour attribute.
 */
package app.alrivan

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import app.navigation.route.LegacyAlriVan
import app.ui.variant.LabelVariant
import com.dortano.ui.core.StyleableIds
import com.dortano.ui.core.compose.getColorAttribute as colorAttribute

/**
 * Preview mode is checked before the null style, so tooling never reaches the theme lookup; an
 * unknown alias also ends as Color.Unspecified.
 */
@Composable
fun LegacyAlriVan.TextElement.TextStyle?.getColor(): Color = if (LocalInspectionMode.current || this == null) {
    Color.Unspecified
} else {
    getTemplateColor(textColor) ?: Color.Unspecified
}

/**
 * Maps a template colour name to the matching themed colour, or null for an unknown name.
 */
@Composable
fun getTemplateColor(textColor: String?): Color? {
    // Unknown gives null before the Color wrapper, so only a resolved attribute becomes a colour.
    return LabelVariant.fromAlias(textColor).let { labelVariant ->
        when (labelVariant) {
            LabelVariant.Primary -> colorAttribute(StyleableIds.primary)
            LabelVariant.Secondary -> colorAttribute(StyleableIds.secondary)
            LabelVariant.PrimaryText -> colorAttribute(StyleableIds.primaryText)
            LabelVariant.SecondaryText -> colorAttribute(StyleableIds.secondaryText)
            LabelVariant.Unknown -> null
        }
    }?.let { colorInt ->
        Color(color = colorInt)
    }
}
