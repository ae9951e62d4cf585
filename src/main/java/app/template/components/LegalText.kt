package app.template.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.sp
import com.dortano.ui.core.compose.bookStyle
import com.dortano.ui.labels.labelByKeyComposable
import app.navigation.route.LegacyAlriVan.TextElement

@Composable
fun LegalText(textElement: TextElement) {
    // As in Subtitle, the label is looked up as a key only when isLabelKey is set, else shown as is.
    Text(modifier = Modifier.testTag("legal-text"), text = if (textElement.isLabelKey) textElement.label.labelByKeyComposable() else textElement.label, color = LegalTextColor,
        fontSize = LegalTextSize, lineHeight = LegalTextLineHeight,
        style = bookStyle())
}

/**
 * Fixed grey, not themed, so legal text keeps this color regardless of element style.
 */
private val LegalTextColor = Color(0xFFA4A5A7)
private val LegalTextSize = 14.sp
/**
 * Line height 18sp gives 4sp of leading over the 14sp text.
 */
private val LegalTextLineHeight = 18.sp
