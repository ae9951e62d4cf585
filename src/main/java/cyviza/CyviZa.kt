/*
 * Draws an expiration badge: a white container holding a black icon and one ellipsized line of
 * text, both driven by labels from the caller's composable lambda. Nothing is drawn when the
 * lambda returns null or an empty label. The icon size and the text style are each chosen through
 * adaptiveValue, and cyviZaPadding picks its padding the same way.
 */
package cyviza

import adaptive.adaptiveValue
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dortano.ui.collections.tilecomponents.infobadge.TileInfoBadgeContainer
import com.dortano.ui.design.Theme
import androidx.compose.ui.res.painterResource
import drawableres.DrawableResourceIds

/**
 * The same badge as CyviZa169, except the text style follows the compact or expanded
 * typography.
 */
@Composable
fun CyviZa(
    modifier: Modifier = Modifier,
    calculateExpirationLabels: @Composable (() -> CyviZaLabels?)
) {
    // The lambda is invoked inside this composable, so it may itself call composables to build its
    // strings.
    val labels = calculateExpirationLabels()

    labels?.let {
        // This is a non-local return from CyviZa, so an empty label skips the whole badge rather
        // than drawing an empty container.
        if (labels.label.isEmpty()) return

        val backgroundColor = Color.White
        val arrangement = Arrangement.spacedBy(2.dp, Alignment.CenterHorizontally)

        TileInfoBadgeContainer(
            modifier = modifier.semantics(mergeDescendants = false) {
                // The container carries the full spoken description, and the icon's null
                // description keeps the icon from being announced separately.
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
                style = adaptiveValue(Theme.typography.badgeSmall, Theme.typography.badge),
                color = Color.Black,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * The padding value comes from adaptiveValue inside composed, so it is worked out where the
 * modifier is applied.
 */
fun Modifier.cyviZaPadding(): Modifier = composed { padding(adaptiveValue(8.dp, 12.dp)) }
