package pdp

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color

/**
 * The PDP's share button: a share icon of the style's size (clipped to a circle on the style's
 * background when it asks for a circular icon), calling [onClick] when clicked.
 */
@Composable
fun SocialShareButton(
    onClick: () -> Unit,
    style: PdpSocialShareButtonStyle,
    modifier: Modifier = Modifier,
    iconColor: Color = Color.Unspecified,
) {
    val background = style.backgroundColor ?: Color.Unspecified
    Box(
        modifier = modifier
            .size(style.iconSize)
            .then(if (style.isCircularIcon) Modifier.clip(CircleShape).background(background) else Modifier)
            .clickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = Icons.Filled.Share,
            contentDescription = null,
            modifier = Modifier.size(style.innerIconSize ?: style.iconSize),
            tint = if (iconColor == Color.Unspecified) Color.White else iconColor,
        )
    }
}
