/*
 * Draws a live badge: a pill-shaped row filled with the theme's live background colour, holding
 * one centred white label whose text comes from a localised string id. The public composable owns
 * the shape, background and device-size padding, while the private label only applies the colour
 * and modifier it is given.
 */
package playback.livebadge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import responsive.responsiveValue

/**
 * The label is limited to one line with an ellipsis, so a long translation is cut off rather than
 * wrapping and making the badge taller.
 */
@Composable
private fun HudBadgeLabel(
    color: Color,
    modifier: Modifier = Modifier
) {
    Text(
        text = formattedLabelComposable(LabelStringIds.liveBadge),
        modifier = modifier,
        color = color,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = Theme.typography.badgeLabel
    )
}

/**
 * RoundedCornerShape caps the radius at half the shorter side, so 100.dp gives fully round ends
 * for any badge under 200.dp tall. wrapContentSize keeps the background fitted to the label.
 */
@Composable
fun HudLiveBadge(
    modifier: Modifier = Modifier
) {
    // design
    val shape = RoundedCornerShape(100.dp)

    // layout
    Row(
        modifier = modifier
            .wrapContentSize(Alignment.TopStart)
            .background(Theme.colorScheme.badge.liveBackground, shape),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Padding picks the first or second value depending on the device size.
        HudBadgeLabel(
            color = Color.White,
            modifier = Modifier.padding(
                horizontal = responsiveValue(10.dp, 12.dp).value,
                vertical = responsiveValue(4.dp, 6.dp).value
            )
        )
    }
}
