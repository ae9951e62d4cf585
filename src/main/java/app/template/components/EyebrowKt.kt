/*
 * Renders a text element's label as 16sp bold eyebrow text, colored by its style.
 */
package app.template.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.sp
import app.navigation.route.LegacyAlriVan
import app.alrivan.getColor
import com.dortano.ui.core.compose.boldStyle

@Composable
fun Eyebrow(textElement: LegacyAlriVan.TextElement) {
    // The label is always shown literally, because isLabelKey is not consulted here, unlike the
    // other text components.
    val text = textElement.label
    val color = textElement.style.getColor()

    Text(
        text = text,
        color = color,
        fontSize = 16.sp,
        lineHeight = 16.sp,
        style = boldStyle(),
        modifier = Modifier.testTag("eyebrow")
    )
}
