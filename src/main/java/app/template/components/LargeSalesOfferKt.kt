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
fun LargeSalesOffer(textElement: LegacyAlriVan.TextElement) {
    // Resolves the label as a key only when isLabelKey is set. At 48sp with 56sp line height, this
    // is the largest text among these components.
    val text = if (textElement.isLabelKey) labelByKeyComposable(textElement.label) else textElement.label
    val color = textElement.style.getColor()

    Text(
        text = text,
        color = color,
        fontSize = 48.sp,
        lineHeight = 56.sp,
        style = boldStyle(),
        modifier = Modifier.testTag("large-sales-offer")
    )
}
