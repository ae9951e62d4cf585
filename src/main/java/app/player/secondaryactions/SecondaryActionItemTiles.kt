/*
 * Draws a fixed-height portrait tile for a secondary action item. The tile is a rounded card with
 * a 16:9 image on top and an optional "Playing" badge laid over that image. Below the image, a
 * text column shows the detail line, the title and, when one is given, an age rating pill. The
 * private label helper serves only the scaffold and receives the rating after its null check.
 */
package app.player.secondaryactions

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.dortano.ui.collections.tilecomponents.TileBackgroundImage
import com.dortano.ui.design.Theme

@Composable
fun SecondaryActionItemTileScaffold(
    title: String?,
    detail: String,
    imageUrl: String?,
    isPlaying: Boolean,
    ageRating: String?,
    modifier: Modifier = Modifier,
) {
    // Width follows from height at 0.75, so if tileHeight were 200dp the tile would be 150dp wide.
    Box(modifier = modifier.height(SecondaryActionItemTile.tileHeight).aspectRatio(0.75f)) {
        // Clipping comes before the background, so both the surface fill and the image corners are
        // rounded to 8dp.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(Theme.colorScheme.screen.surface),
        ) {
            Box {
                // The image spans the card width at 16:9, so a 150dp-wide card gives an image
                // about 84dp tall.
                var imageModifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.7777778f)
                // Previews get a plain background in place of the loaded image
                if (LocalInspectionMode.current) {
                    imageModifier = imageModifier.background(Color.Gray)
                }
                TileBackgroundImage(imageUrl, imageModifier)
                // Box stacks later children on top, so the badge draws over the image at the
                // default top-start corner.
                if (isPlaying) {
                    // The outer 8dp padding insets the pill from the image edge. The border and
                    // the background then share the same pill shape with 50-percent corners, and
                    // the inner 4dp by 2dp padding keeps the text off that outline.
                    Text(
                        text = "Playing",
                        color = Theme.colorScheme.text.primary,
                        style = Theme.typography.label,
                        modifier = Modifier
                            .padding(8.dp)
                            .border(
                                1.dp,
                                Theme.colorScheme.screen.surface.copy(alpha = 0.16f),
                                RoundedCornerShape(50),
                            )
                            .background(
                                Theme.colorScheme.screen.surfaceVariant,
                                RoundedCornerShape(50),
                            )
                            .padding(
                                horizontal = 4.dp,
                                vertical = 2.dp,
                            ),
                    )
                }
            }
            // The detail line sits above the title with 2dp between rows, and the 8dp padding
            // applies on all sides.
            Column(
                verticalArrangement = Arrangement.spacedBy(
                    2.dp,
                    Alignment.Top,
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
            ) {
                Text(
                    text = detail,
                    style = Theme.typography.caption,
                )
                // A null title becomes an empty string, so the row is still laid out rather than
                // dropped.
                Text(
                    text = title.orEmpty(),
                    style = Theme.typography.title,
                )
                // The age rating row is added only when a rating exists, and the null check
                // smart-casts it to String for the label.
                when {
                    ageRating != null -> {
                        AgeRatingLabel(ageRating)
                    }
                }
            }
        }
    }
}

/**
 * Draws the rating as a pill outlined by a hairline border in the secondary text color. The border
 * is applied before the padding, so the outline encloses the 2dp by 1dp inset around the text.
 */
@Composable
private fun AgeRatingLabel(ageRating: String) {
    val depth1Color = Theme.colorScheme.text.secondary
    val font = Theme.typography.label
    val shape = RoundedCornerShape(50)

    Text(
        text = ageRating,
        style = font,
        color = depth1Color,
        modifier = Modifier
            .border(
                Dp.Hairline,
                Theme.colorScheme.text.secondary,
                shape,
            )
            .padding(
                horizontal = 2.dp,
                vertical = 1.dp,
            ),
    )
}
