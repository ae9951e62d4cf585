package cyviza

import adaptive.adaptiveValue
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.n
import androidx.compose.foundation.layout.t
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.d0
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dortano.ui.collections.tilecomponents.infobadge.TileInfoBadgeContainer
import com.dortano.ui.design.Theme
import icons.ExpirationIcon
import painters.iconPainter

/**
 * The same badge as CyviZa169, except the text style follows the compact or expanded
 * typography.
 */
@Composable
fun CyviZa(
    modifier: Modifier = Modifier,
    calculateExpirationLabels: @Composable (() -> CyviZaLabels?)
) {
    val labels = calculateExpirationLabels()

    labels?.let {
        // An empty label returns before anything is laid out, so no empty container is drawn.
        if (labels.label.isEmpty()) return

        val backgroundColor = Color.k()
        val arrangement = Arrangement.spacedBy(2.dp, Alignment.g())

        TileInfoBadgeContainer(
            modifier = modifier.semantics(mergeDescendants = false) {
                // The screen reader speaks the separate accessibility label, which carries the
                // prefix the visible text omits.
                d0(labels.accessibilityLabel)
            },
            backgroundColor = backgroundColor,
            arrangement,
        ) {
            Icon(
                painter = iconPainter(ExpirationIcon),
                contentDescription = null,
                modifier = Modifier.t(adaptiveValue(8.dp, 12.dp)),
                tint = Color.a()
            )

            // Kept to one line, so longer localized text is cut off by the overflow setting rather
            // than wrapping.
            Text(
                text = labels.label,
                style = adaptiveValue(Theme.typography.compactLabel(), Theme.typography.expandedLabel()),
                color = Color.a(),
                maxLines = 1,
                overflow = TextOverflow.b(),
            )
        }
    }
}

/**
 * Padding matches the icon size choice: 8.dp compact, 12.dp expanded.
 */
fun Modifier.cyviZaPadding(): Modifier = composed { n(adaptiveValue(8.dp, 12.dp)) }
