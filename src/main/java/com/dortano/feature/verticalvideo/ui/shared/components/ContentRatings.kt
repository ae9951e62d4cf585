/*
 * Renders the shared player content rating in the app design theme. Both font styles use the
 * primary text colour, one with title-small and one with body-small typography, and the rating is
 * tagged for UI tests.
 */
package com.dortano.feature.verticalvideo.ui.shared.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.fenrario.feature.contentratings.ui.PlayerContentRatingState
import com.fenrario.feature.contentratings.ui.compose.PlayerContentRating
import com.fenrario.feature.contentratings.ui.compose.PlayerContentRatingTheme
import com.dortano.ui.design.Theme
import y1.Dp

@Composable
fun ContentRatings(
    playerContentRatingState: PlayerContentRatingState,
    modifier: Modifier = Modifier
) {
    // The same 32 value fills both trailing size arguments of the rating theme, so changing it
    // resizes both together.
    val frameSize = 32.0f
    PlayerContentRating(
        playerContentRatingState,
        modifier.testTag("vv-content-rating"),
        PlayerContentRatingTheme(
            PlayerContentRatingTheme.FontStyle(
                Theme.colorScheme.text.primary,
                Theme.typography.titleSmall,
            ),
            PlayerContentRatingTheme.FontStyle(
                Theme.colorScheme.text.primary,
                Theme.typography.bodySmall,
            ),
            Dp(frameSize),
            Dp(frameSize),
        )
    )
}
