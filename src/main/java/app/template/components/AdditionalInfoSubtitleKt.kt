/*
 * Renders a LegacyAlriVan text element as 14sp book-style subtitle text, colored by its style and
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
import com.dortano.ui.core.compose.bookStyle
import com.dortano.ui.labels.labelByKeyComposable

@Composable
fun AdditionalInfoSubtitle(textElement: LegacyAlriVan.TextElement) {
    // When isLabelKey is true, label is a key looked up through labelByKeyComposable; when it is
    // false, label is shown verbatim.
    val text = when (textElement.isLabelKey) {
        true -> labelByKeyComposable(textElement.label)
        else -> textElement.label
    }

    val color = textElement.style.getColor()

    // The test tag tells this text apart from its sibling components.
    Text(
        text = text,
        color = color,
        fontSize = 14.sp,
        lineHeight = 22.sp,
        style = bookStyle(),
        modifier = Modifier.testTag("additional-info-subtitle")
    )
}
