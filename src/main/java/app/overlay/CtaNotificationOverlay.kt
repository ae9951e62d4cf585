/*
 * Picks one background for the window width and layers it, if there is one, under the
 * notification's text, both centred in a box that the caller sizes through modifier.
 */
package app.overlay

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dortano.feature.channels.ui.CtaNotificationEvent
import com.dortano.ui.design.Theme
import com.dortano.ui.image.compose.AsyncImage
import responsive.grid.getWindowWidthSizeClass

/**
 * Covers the player with the CTA notification: its background image (the tablet one on wider
 * windows, the mobile one on compact windows) and its text centred on top.
 */
@Composable
fun CtaNotificationOverlay(
    notification: CtaNotificationEvent.CtaNotification,
    modifier: Modifier = Modifier,
) {
    // Only the Compact width class takes the mobile image, while Medium and Expanded widths both
    // take the tablet one.
    val background = if (getWindowWidthSizeClass() == WindowWidthSizeClass.Compact) {
        notification.backgroundMobile
    } else {
        notification.backgroundTablet
    }
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // The chosen image may be null, and then only the text is drawn over whatever lies behind
        // the box.
        if (background != null) {
            AsyncImage(
                model = background,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
        // The text is declared after the image, so it is drawn on top of it, and the 16 dp padding
        // keeps it off the box's edges.
        Text(
            text = notification.text,
            color = Theme.colorScheme.text.primary,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(16.dp),
        )
    }
}
