/*
 * Shows optional disclosure text in dark gray and renders nothing for null or blank input. On
 * expanded windows the width is capped at 504dp, while other sizes keep the caller's modifier. The
 * text style is a responsive choice between small and medium body typography.
 */
package pdp.metadata

import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import com.dortano.ui.design.Theme
import windowsize.currentWindowSize
import responsive.responsiveValue

private val maxWidth = 504.dp

@Composable
fun PdpDisclosure(text: String?, modifier: Modifier = Modifier) {
    if (text.isNullOrBlank()) {
        return
    }

    val windowSize = currentWindowSize()
    val modifiedModifier = when (windowSize) {
        WindowWidthSizeClass.Expanded -> modifier.widthIn(max = maxWidth)
        else -> modifier
    }

    Text(
        text = text,
        modifier = modifiedModifier,
        color = Color.DarkGray,
        overflow = TextOverflow.Ellipsis,
        style = TextStyle
    )
}

/**
 * Named TextStyle, which shadows the Compose type, so the declared type has to be fully qualified.
 */
private val TextStyle: androidx.compose.ui.text.TextStyle
    @Composable
    get() = responsiveValue(
        Theme.typography.bodySmall,
        Theme.typography.bodyMedium
    )
