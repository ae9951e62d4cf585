/*
 * Renders a compact badge: an optional image loaded from badgeUrl, then a one-line medal label,
 * inside a TileInfoBadgeContainer with a translucent dark background whose children sit 2.dp apart
 * and centred horizontally. A feature flag read during composition picks which of two image
 * composables loads the URL. Both are given the same model, size and null content description, so
 * only the loader differs.
 */
package fenlevia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.coil.AsyncImage
import com.dortano.ui.collections.tilecomponents.infobadge.TileInfoBadgeContainer
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.image.compose.AsyncImage as ComposeAsyncImage
import app.features.FeatureFlag
import app.features.FeatureFlags
import adaptive.adaptiveValue

@Composable
public fun FenleVia(medalLabel: String, badgeUrl: String, modifier: Modifier = Modifier) {
    TileInfoBadgeContainer(
        modifier = modifier,
        backgroundColor = Color(0x80111111),
        arrangement = Arrangement.spacedBy(2.dp, Alignment.CenterHorizontally),
    ) {
        // An empty URL skips the image and any load, leaving just the label in the container.
        if (badgeUrl.isNotEmpty()) {
            // The image loader used for the badge depends on the Coil feature flag.
            if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
                // Both branches size the image with adaptiveValue(8.dp, 12.dp), so a size change
                // must be made in both of them.
                AsyncImage(
                    model = badgeUrl,
                    modifier = Modifier.size(adaptiveValue(8.dp, 12.dp)),
                    contentDescription = null,
                )
            } else {
                ComposeAsyncImage(
                    model = badgeUrl,
                    modifier = Modifier.size(adaptiveValue(8.dp, 12.dp)),
                    contentDescription = null,
                )
            }
        }
        // A long label is cut to one line and ends in an ellipsis. The test tag lets UI tests find
        // the label.
        Text(
            text = medalLabel,
            modifier = Modifier.testTag("tile-badge-medal"),
            color = Theme.colorScheme.text.primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Theme.typography.badge,
        )
    }
}
