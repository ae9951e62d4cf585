/*
 * Renders a LegacyAlriVan text element as a 14sp bold title, colored by the element's style and
 * tagged for UI tests.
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
import com.dortano.ui.labels.labelByKeyComposable

@Composable
fun AdditionalInfoTitle(textElement: LegacyAlriVan.TextElement) {
    // This makes the same key-or-literal choice as the subtitle; only boldStyle and the test tag
    // differ from it.
    val text = when (textElement.isLabelKey) {
        true -> labelByKeyComposable(textElement.label)
        else -> textElement.label
    }

    val color = textElement.style.getColor()

    Text(
        text = text,
        color = color,
        fontSize = 14.sp,
        lineHeight = 22.sp,
        style = boldStyle(),
        modifier = Modifier.testTag("additional-info-title")
    )
}
