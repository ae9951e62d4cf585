/*
 * Shows a text element as a subtitle. The label is resolved as a key only when the element says
 * so. The color comes from its style, and the size shrinks on small mobiles.
 */
package app.template.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.sp
import com.dortano.ui.core.compose.bookStyle
import com.dortano.ui.core.compose.isSmallMobile
import com.dortano.ui.labels.labelByKeyComposable
import app.navigation.route.LegacyAlriVan.TextElement
import app.alrivan.getColor

@Composable
fun Subtitle(textElement: TextElement) {
    Text(modifier = Modifier.testTag("subtitle"),
         text = if (textElement.isLabelKey) textElement.label.labelByKeyComposable() else textElement.label,
         color = textElement.style.getColor(), fontSize = getSubtitleTextSize(), lineHeight = SubtitleLineHeight,
         style = bookStyle())
}

/**
 * The size drops from 14.sp to 10.sp, but the line height stays at 22.sp.
 */
@Composable
private fun getSubtitleTextSize() = if (isSmallMobile()) 10.sp else 14.sp

private val SubtitleLineHeight = 22.sp
