/*
 * Plays the rating's Lottie show animation while it is visible and the hide animation once it has
 * been visible. A launched effect sets a remembered flag the first time the state is Visible, and
 * the progress choice reads that flag. A rating that starts hidden therefore sits at the hide
 * animation's last frame instead of animating out.
 */
package com.fenrario.feature.contentratings.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCancellationBehavior
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.fenrario.feature.contentratings.ui.PlayerContentRatingState
import lottie.LocalLottieAnimationSpecs

@Composable
internal fun ContentRatingLottieAnimation(
    visibility: PlayerContentRatingState.Visibility,
    modifier: Modifier = Modifier,
) {
    val showComposition = rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(
            LocalLottieAnimationSpecs.current.showAnimation.resId,
        )
    )
    val hideComposition = rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(
            LocalLottieAnimationSpecs.current.hideAnimation.resId,
        )
    )

    // The hide animation only plays once the rating has been shown
    val canPerformHideAnimation = remember { mutableStateOf(false) }
    // Runs after composition for each new visibility value; nothing clears the flag while this
    // composable stays in the composition.
    LaunchedEffect(visibility) {
        if (visibility is PlayerContentRatingState.Visibility.Visible) {
            canPerformHideAnimation.value = true
        }
    }

    // Each branch is a separate animation call, so going from Visible to Hidden starts the hide
    // animation from its beginning, and Immediately stops the old one at once. Hidden before any
    // show, and every other visibility, pins progress at 1F.
    val progress = when {
        visibility is PlayerContentRatingState.Visibility.Visible -> {
            animateLottieCompositionAsState(
                composition = showComposition.value,
                cancellationBehavior = LottieCancellationBehavior.Immediately,
            ).progress
        }
        visibility is PlayerContentRatingState.Visibility.Hidden && canPerformHideAnimation.value -> {
            animateLottieCompositionAsState(
                composition = hideComposition.value,
                cancellationBehavior = LottieCancellationBehavior.Immediately,
            ).progress
        }
        else -> 1F
    }

    // Any state other than Visible draws the hide composition, which at progress 1F is its end
    // frame.
    LottieAnimation(
        composition = showComposition.value
            .takeIf { visibility is PlayerContentRatingState.Visibility.Visible }
            ?: hideComposition.value,
        progress = { progress },
        modifier = modifier,
    )
}
