package pdp

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp

import pdpui.R

/**
 * Click target which supports [PdpSocialShareButtonStyle]
 * It should be used to draw custom social share
 *
 * @param style: the [PdpSocialShareButtonStyle] to style the button;
 * @param onClick: a lambda executed when the button is clicked;
 * @param modifier: [Modifier] to be applied to the container of the button;
 * @param enabled: a boolean which determines if the button is enabled, by default [true];
 * @param backgroundColor: sets background color that is behind the icon, by default [Color.Black.copy(0.26f)]
 * @param onLongClick: a lambda executed when the button is long clicked, by default null;
 */
@Composable
fun PdpSocialShareComposableButton(
    style: PdpSocialShareButtonStyle,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    backgroundColor: Color = Color.Black.copy(alpha = 0.26f),
    onLongClick: (() -> Unit)? = null
) {
    // The padding is a quarter of the icon size; for a 40dp icon that is 10dp on each side.
    val padding = style.iconSize * 0.25f

    // The circular clip is applied only when isCircularIcon is set; the box is always exactly
    // iconSize.
    Box(
        modifier = modifier
            .graphicsLayer(shape = CircleShape, clip = style.isCircularIcon)
            .size(style.iconSize),
        contentAlignment = Alignment.Center
    ) {
        val painter = painterResource(R.drawable.ic_social_share)
        // Clearing the semantics removes the click action from accessibility, and the image has no
        // content description either.
        val clickTargetModifier = Modifier
            .clearAndSetSemantics { }
            .background(backgroundColor)
            .clip(CircleShape)
            .combinedClickable(
                enabled = enabled,
                onLongClick = onLongClick,
                onClick = onClick
            )

        // The inner size is used only when it plus one padding is strictly less than iconSize.
        // With a 40dp icon and 10dp padding, a 24dp inner icon fits (34 < 40) but 30dp does not,
        // so the icon fills the box instead.
        val innerIconSize = style.innerIconSize
        // The inner icon keeps its own size only while it fits inside the icon size with padding
        val iconModifier = if (innerIconSize != null && innerIconSize + padding < style.iconSize) {
            clickTargetModifier.size(innerIconSize)
        } else {
            // When the icon fills the box, the padding is applied only for circular icons so the
            // glyph stays inside the clipped circle.
            val fillModifier = clickTargetModifier.matchParentSize()
            if (style.isCircularIcon)
                fillModifier.padding(padding)
            else
                fillModifier.padding(0.dp)
        }

        // The background and click modifiers sit on the image itself, so with a fitting inner size
        // only that smaller area is tinted and clickable.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = iconModifier
        )
    }
}
