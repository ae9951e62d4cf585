/*
 * Holds one reusable composable lambda that draws the download-finished indicator.
 */
package com.dortano.feature.mainnavigation.ui.components.downloads

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object DownloadsTabComposableSingletons {
    /**
     * The receiver scope fits AnimatedVisibility content, and the offset shifts the indicator 12dp
     * right and 12dp up, since a negative y moves it upward.
     */
    val composable: @Composable() (AnimatedVisibilityScope.() -> Unit) = {
        DownloadFinishedIndicator(
            modifier = Modifier.offset(
                x = 12.dp,
                y = -12.dp,
            ),
        )
    }
}
