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

/**
 * Resolves textElement.label as a label key only when isLabelKey is set; otherwise the label
 * is shown as literal text.
 */
@Composable
fun AdditionalInfoBelowCta(textElement: LegacyAlriVan.TextElement) {
    val text = if (textElement.isLabelKey) labelByKeyComposable(textElement.label) else textElement.label

    val color = textElement.style.getColor()

    Text(
        text = text,
        color = color,
        fontSize = 14.sp,
        lineHeight = 22.sp,
        style = bookStyle(),
        modifier = Modifier.testTag("additional-info-below-cta")
    )
}
