/*
 * Lays out a content rating as a Lottie logo animation beside an animated badge or age-rating
 * block, picked by the state's top container data. Two remembered dp values link the parts. The
 * content reports the logo width, which sizes the Lottie view. The Lottie view's drawn height
 * feeds the row's upward shift.
 */
package com.fenrario.feature.contentratings.ui.compose

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import com.fenrario.feature.contentratings.ui.PlayerContentRatingState

@Composable
fun PlayerContentRating(
    state: PlayerContentRatingState,
    modifier: Modifier = Modifier,
    theme: PlayerContentRatingTheme = PlayerContentRatingTheme.default(),
) {
    // Both start at 0 dp, so the first frames draw the Lottie 55 dp wide with no row shift until
    // the content and layer report real sizes.
    val logoWidth = remember { mutableStateOf(0.dp) }
    val badgeHeight = remember { mutableStateOf(0.dp) }
    Row(
        modifier = modifier
            .graphicsLayer {
                // HiddenSkipAnimation hides the whole row at once through alpha; every other state
                // stays opaque and leaves hiding to the animations.
                alpha = if (state.visibility == PlayerContentRatingState.Visibility.HiddenSkipAnimation) 0F else 1F
                translationY =
                    (-(badgeHeight.value / 2)).toPx()
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Width is the logo width plus 55 dp, so a 32 dp badge gives 87 dp; the view is also
        // lifted by 27.5 dp.
        ContentRatingLottieAnimation(
            visibility = state.visibility,
            modifier = Modifier.width((logoWidth.value.value + 55f).dp).offset(y = -(55.dp / 2)).graphicsLayer {
                // Height is stored as badgeHeight and read by the row's translationY, so the row
                // shifts up by half of it.
                badgeHeight.value = size.height.toDp()
            },
        )
        ContentRatingAnimation(
            visibility = state.visibility,
            modifier = Modifier.padding(vertical = 24.dp),
            content = {
                when (val data = state.topContainerData) {
                    is PlayerContentRatingState.ContentRatingContent.BadgeData -> {
                        // Badges use the theme's badge size as the logo width, so the Lottie width
                        // follows it.
                        logoWidth.value = theme.badgeSize
                        renderBadgesContentRating(
                            data = data,
                            badgeSize = theme.badgeSize,
                            contentPadding = Modifier.padding(horizontal = 2.dp),
                        )
                    }
                    is PlayerContentRatingState.ContentRatingContent.AgeRatingData -> {
                        // Age ratings report their logo width through the callback rather than a
                        // fixed theme size.
                        termsDescriptionContentRating(
                            topContentRatingData = data,
                            bottomContentRatingData = state.bottomContainerData,
                            theme = theme,
                            onLogoWidthChanged = {
                                logoWidth.value = it
                            }
                        )
                    }
                    // Nothing is drawn, and logoWidth keeps whatever value it last held.
                    PlayerContentRatingState.ContentRatingContent.Empty -> { /*noop*/ }
                }
            },
        )
    }
}
