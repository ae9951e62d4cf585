/*
 * Draws a download icon inside a box padded by 2 dp and tinted with the theme's primary icon
 * color. While inProgress is true, a 25 dp circular indicator is drawn first, so it sits behind
 * the icon. A non-null progress gives a determinate ring, and a null one gives the indeterminate
 * spinner. Progress is ignored while inProgress is false.
 */
package com.dortano.ui.core.compose.elements

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp

import com.dortano.ui.design.Theme

@Composable
fun DownloadButtonIcon(
    @DrawableRes iconId: Int,
    modifier: Modifier = Modifier,
    progress: Float? = null,
    inProgress: Boolean = false
) {
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier.padding(2.dp)
    ) {
        if (inProgress) {

            // Both indicator variants share this modifier, which removes the indicator's own
            // semantics and leaves only the fixed description from setDownloadProgressSemantics.
            val circleProgressModifier = Modifier
                .clearAndSetSemantics { setDownloadProgressSemantics() }
                .size(25.dp)

            // The track uses the same accent color at 24% alpha, so the unfilled part of the ring
            // shows faintly.
            val circleProgressColor = Theme.colorScheme.accent.primary

            if (progress != null) {
                CircularProgressIndicator(
                    progress = { progress },
                    modifier = circleProgressModifier,
                    color = circleProgressColor,
                    strokeWidth = 2.dp,
                    trackColor = circleProgressColor.copy(alpha = 0.24f)
                )
            } else {
                CircularProgressIndicator(
                    modifier = circleProgressModifier,
                    color = circleProgressColor,
                    strokeWidth = 2.dp,
                    trackColor = circleProgressColor.copy(alpha = 0.24f)
                )
            }
        }

        // Drawn after the indicator, so it sits centered on top. A null description keeps it
        // silent for accessibility services. It is held to 18 dp when idle and takes the painter's
        // own size during progress.
        Image(
            painter = painterResource(id = iconId),
            contentDescription = null,
            colorFilter = ColorFilter.tint(Theme.colorScheme.icon.primary),
            modifier = if (inProgress) Modifier else Modifier.size(18.dp)
        )
    }
}

/**
 * Sets a constant, non-localized description, which is the only semantics the indicator node
 * exposes.
 */
private fun SemanticsPropertyReceiver.setDownloadProgressSemantics() {
    contentDescription = "download-progress-indicator"
}
