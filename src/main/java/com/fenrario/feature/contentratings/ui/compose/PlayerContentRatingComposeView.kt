/*
 * Hosts the content-rating overlay in a view that composes PlayerContentRating over a full-width
 * box whose gradient background fades with the rating's visibility. Callers assign state, which is
 * backed by mutableStateOf, so a new value recomposes Render. Render passes the visibility to
 * withAnimatedBackground, which sets the background alpha, and the whole state to
 * PlayerContentRating.
 */
package com.fenrario.feature.contentratings.ui.compose

import android.content.Context
import android.util.AttributeSet
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.fenrario.feature.contentratings.ui.PlayerContentRatingState
import responsive.responsiveValue

class PlayerContentRatingComposeView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PlayerContentRatingComposeViewBase(
    context,
    attr,
    defStyleAttr
) {

    /**
     * Starting in HiddenSkipAnimation keeps the overlay and background invisible until the first
     * real state arrives, without playing an exit fade.
     */
    private val initialState = PlayerContentRatingState(PlayerContentRatingState.Visibility.HiddenSkipAnimation)

    var state: PlayerContentRatingState by mutableStateOf(initialState)

    @Composable
    override fun Render() {
        Box(
            modifier = withAnimatedBackground(
                Modifier.fillMaxWidth(),
                state.visibility
            ),
            contentAlignment = Alignment.TopStart
        ) {
            PlayerContentRating(
                state = state,
                // Horizontal padding picked per screen size
                modifier = Modifier.padding(
                    horizontal = responsiveValue(24.dp, 56.dp)
                )
            )
        }
    }

    @Composable
    private fun withAnimatedBackground(
        modifier: Modifier,
        visibility: PlayerContentRatingState.Visibility
    ) : Modifier {
        val isVisibleNow = visibility is PlayerContentRatingState.Visibility.Visible

        // Alpha targets 1 only for Visible, and the animation spec is chosen per state. Showing
        // fades in over 1000 ms, Hidden fades out over 1500 ms, and HiddenSkipAnimation, with zero
        // duration, drops to 0 at once.
        val alphaAsState = animateFloatAsState(
            targetValue = if (isVisibleNow) 1f else 0f,
            animationSpec = when (visibility) {
                is PlayerContentRatingState.Visibility.Visible ->
                    tween(durationMillis = 1000)

                PlayerContentRatingState.Visibility.Hidden ->
                    tween(durationMillis = 1500)

                PlayerContentRatingState.Visibility.HiddenSkipAnimation ->
                    tween(durationMillis = 0)
            },
            label = "AnimatedGradient"
        )

        // alphaAsState.value is read inside the draw lambda, so each alpha frame invalidates
        // drawing rather than recomposing the Box. The gradient runs from 51% black at the
        // top-left corner to white at its midpoint and stays white to the end.
        return modifier.drawWithCache {
            onDrawBehind {
                drawRect(
                    brush = Brush.linearGradient(
                        0f to Color.Black.copy(alpha = 0.51f),
                        0.50f to Color.White,
                        1f to Color.White,
                    ),
                    alpha = alphaAsState.value,
                )
            }
        }
    }

}
