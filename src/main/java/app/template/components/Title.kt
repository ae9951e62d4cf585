/*
 * Renders a bold title from a text element, resolving it as a label key when flagged, coloured by
 * its style and sized smaller on small mobile screens.
 */
package app.template.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import app.alrivan.getColor
import com.dortano.ui.core.compose.boldStyle
import com.dortano.ui.core.compose.isSmallMobile
import com.dortano.ui.labels.labelByKeyComposable
import app.navigation.route.LegacyAlriVan

private val titleLineHeight = 28.sp

private val titleTextSize: TextUnit
    /**
     * The getter is composable because isSmallMobile is, so it is re-evaluated on each read during
     * composition.
     */
    @Composable get() = if (isSmallMobile()) 18.sp else 24.sp

@Composable
fun Title(
    textElement: LegacyAlriVan.TextElement,
) {
    val textStyle = boldStyle()
    // The "title" test tag lets UI tests find this text.
    Text(
        text = if (textElement.isLabelKey) labelByKeyComposable(textElement.label) else textElement.label,
        modifier = Modifier.testTag(tag = "title"),
        color = textElement.style.getColor(),
        fontSize = titleTextSize,
        lineHeight = titleLineHeight,
        style = textStyle,
    )
}
