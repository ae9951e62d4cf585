/*
 * Wraps content in AnimatedVisibility driven by the rating's visibility state. Visible slides the
 * content down into place while fading it in. Any other state hides it, with a fade for Hidden or
 * at once for HiddenSkipAnimation.
 */
package com.fenrario.feature.contentratings.ui.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.fenrario.feature.contentratings.ui.PlayerContentRatingState

@Composable
fun ContentRatingAnimation(
    visibility: PlayerContentRatingState.Visibility,
    modifier: Modifier = Modifier,
    content: @Composable (AnimatedVisibilityScope.() -> Unit)
) {
    // Density converts the 50 dp slide distance into pixels. The negated result makes the content
    // start 50 dp above its final spot and move down over 750 ms, while the 1500 ms fade-in keeps
    // running after the slide ends.
    val density = LocalDensity.current
    AnimatedVisibility(
        visible = visibility is PlayerContentRatingState.Visibility.Visible,
        modifier = modifier,
        enter = slideInVertically(tween(durationMillis = 750)) {
            -density.run {
                50.dp.roundToPx()
            }
        } + fadeIn(tween(durationMillis = 1500)),
        exit =
            if (visibility == PlayerContentRatingState.Visibility.HiddenSkipAnimation) {
                ExitTransition.None
            } else {
                fadeOut(tween(durationMillis = 1000))
            }
    ) {
        content()
    }
}
