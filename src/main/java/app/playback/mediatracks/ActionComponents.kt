/*
 * Two stateless composables draw tappable action elements. ActionBlock is a rounded tile on a
 * caller-chosen background, with an optional icon stacked above a label. ActionRow is a
 * transparent row with an optional icon and a label, both tinted in one caller-chosen colour,
 * followed by optional trailing content. Neither keeps state. The caller passes the click handler
 * in, and the tile's size and placement come from the modifier.
 */
package app.playback.mediatracks

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme

@Composable
fun ActionBlock(
    icon: Int?,
    text: String,
    backgroundColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Clip comes before background and clickable, so the fill and the press ripple both stay
    // inside the 12dp rounded corners; moving it later would paint square corners.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(color = backgroundColor)
            .clickable {
                onClick()
            },
    ) {
        Column(
            modifier = Modifier.padding(14.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // When icon is null, no Icon is drawn, but the spacer below still renders, so the
            // label always sits at least 14dp below the top padding.
            icon?.let { ico ->
                Icon(
                    painter = painterResource(id = ico),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = Theme.colorScheme.content.onSurface,
                )
            }
            // fillMaxWidth makes the spacer take the full width the Box allows, which widens the
            // Column so the icon and label are centred across the whole tile.
            Spacer(
                modifier = Modifier
                    .height(14.dp)
                    .fillMaxWidth(),
            )
            Text(
                text = text,
                color = Theme.colorScheme.content.onSurface,
                style = Theme.typography.bodyLarge,
            )
        }
    }
}

@Composable
fun ActionRow(
    icon: Int?,
    text: String,
    color: Color,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    trailing: (@Composable () -> Unit)? = null,
) {
    // A null onClick disables the Surface, so the row takes no clicks and the lambda's safe call
    // never runs with a null handler.
    Surface(
        onClick = { onClick?.invoke() },
        modifier = modifier,
        enabled = onClick != null,
        shape = RoundedCornerShape(24.dp),
        color = Color.Transparent,
    ) {
        Row(
            modifier = Modifier
                .padding(
                    horizontal = 2.dp,
                    vertical = 10.dp,
                )
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The inner Row keeps the icon and label 12dp apart. Because the outer Row uses Start
            // arrangement, trailing content follows the label directly instead of being pushed to
            // the far end.
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                icon?.let { ico ->
                    Icon(
                        painter = painterResource(id = ico),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = color,
                    )
                }
                Text(
                    text = text,
                    color = color,
                    style = Theme.typography.bodyLarge,
                )
            }
            // If trailing is null, nothing is added after the label.
            trailing?.invoke()
        }
    }
}
