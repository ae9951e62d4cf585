/*
 * Draws a white expiration badge with a black icon and one ellipsized line of text, taking the
 * text style from the current tile's cyviZaTextStyle rather than from the theme. The label lambda
 * runs on each composition, and a null result or an empty label draws nothing.
 */
package cyviza

import adaptive.adaptiveValue
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.format.LocalTileDimensionProvider
import com.dortano.ui.collections.tilecomponents.infobadge.TileInfoBadgeContainer
import androidx.compose.ui.res.painterResource
import drawableres.DrawableResourceIds

@Composable
fun CyviZa169(
    modifier: Modifier = Modifier,
    calculateExpirationLabels: @Composable (() -> CyviZaLabels?)
) {
    val labels = calculateExpirationLabels()

    labels?.let {
        // This returns from CyviZa169 itself, so an empty label renders no container at all.
        if (labels.label.isEmpty()) return

        val backgroundColor = Color.White
        val arrangement = Arrangement.spacedBy(2.dp, Alignment.CenterHorizontally)

        TileInfoBadgeContainer(
            modifier = modifier.semantics(mergeDescendants = false) {
                // Only the container is described to accessibility services, and the decorative
                // icon has no description of its own.
                contentDescription = labels.accessibilityLabel
            },
            backgroundColor = backgroundColor,
            arrangement,
        ) {
            Icon(
                painter = painterResource(DrawableResourceIds.expirationIcon),
                contentDescription = null,
                modifier = Modifier.size(adaptiveValue(8.dp, 12.dp)),
                tint = Color.Black
            )

            Text(
                text = labels.label,
                style = LocalTileDimensionProvider.current.cyviZaTextStyle,
                color = Color.Black,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
