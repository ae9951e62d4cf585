/*
 * Draws a one-line on-demand tile badge, with black label text on a white container whose selected
 * semantics follow the isEnabled lambda.
 */
package ui.tilebadge

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import com.dortano.ui.collections.tilecomponents.infobadge.TileInfoBadgeContainer
import com.dortano.ui.collections.tilecomponents.showcasecarousel.withSelectedSemantics
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import adaptive.responsive

@Composable
fun OnDemandBadge(
    modifier: Modifier = Modifier,
    isEnabled: () -> Boolean = { true },
) {
    // The lambda is handed on unevaluated, and by default it reports enabled.
    TileInfoBadgeContainer(
        modifier = modifier.withSelectedSemantics(isEnabled),
        backgroundColor = Color.White,
    ) {
        val text = formattedLabelComposable(LabelStringIds.TileBadgeOnDemand)
        // Passes badgeSmall first and badge second to responsive, which chooses the style to use.
        val style = responsive(Theme.typography.badgeSmall, Theme.typography.badge)
        // The text is clipped to one line with an ellipsis, and the test tag lets UI tests find
        // it.
        Text(
            text = text,
            modifier = Modifier.testTag("tile-badge-on-demand"),
            color = Color.Black,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = style,
        )
    }
}
