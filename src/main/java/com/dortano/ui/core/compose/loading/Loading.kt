package com.dortano.ui.core.compose.loading

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import kotlinx.coroutines.delay
import lottie.LottieAnimationSpec
import lottie.getSpecsState
import responsive.responsiveValue
import kotlin.time.Duration.Companion.seconds

/**
 * The delay to wait before showing the loader. Loading states that complete in less than this time will not display the loader.
 */
private val loadingDelay = 1.5.seconds

/**
 * The loading animation described by [spec].
 *
 * @param spec The [LottieAnimationSpec] for the animation.
 * @param modifier The optional modifier to apply to the rendered loading animation.
 * @param showLoading debounces the loading state to prevent flashes.
 */
@Composable
internal fun Loading(
    spec: LottieAnimationSpec,
    modifier: Modifier = Modifier,
    showLoading: Boolean = false,
) {
    val loadingContentDescription = formattedLabelComposable(LabelStringIds.loading)
    val animationSize = spec.size
    // Nothing here ever sets this back to false, so once visible it stays visible for this
    // composition.
    var showingLoading by remember { mutableStateOf(false) }

    // With showLoading true, the loader appears only after loadingDelay (1.5 s). With it false,
    // the state is set visible at once during composition.
    if (showLoading) {
        // Keyed on spec, so a new spec restarts the delay. If showLoading becomes false first, the
        // effect leaves composition and is cancelled before it sets the flag.
        LaunchedEffect(spec) {
            delay(loadingDelay)
            showingLoading = true
        }
    } else {
        showingLoading = true
    }

    // Inspection mode (previews) shows the placeholder at once, without waiting on the delay.
    val showPlaceholder = showingLoading || LocalInspectionMode.current

    AnimatedVisibility(
        visible = showPlaceholder,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // The no-op clickable with a null indication consumes touches without a ripple, so content
        // underneath is not clicked.
        Box(
            modifier = modifier
                .semantics {
                    contentDescription = loadingContentDescription
                    progressBarRangeInfo = ProgressBarRangeInfo.Indeterminate
                }
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        // Intentional no-op: this avoids letting events propagate through the loading spinner
                    },
                ),
            contentAlignment = Alignment.Center,
        ) {
            // A null spec size leaves the animation at its own size. Otherwise the size is chosen
            // per breakpoint from small, medium or large.
            val sizeDp = if (animationSize != null) {
                responsiveValue(animationSize.compact, animationSize.medium, animationSize.expanded)
            } else {
                null
            }
            // Previews draw a platform indicator instead of loading the Lottie composition.
            if (LocalInspectionMode.current) {
                CircularProgressIndicator(
                    modifier = if (sizeDp != null) Modifier.size(sizeDp) else Modifier,
                )
            } else {
                val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(spec.animation()))
                // Int.MAX_VALUE iterations keeps the animation looping while it is visible.
                LottieAnimation(
                    composition = composition,
                    modifier = if (sizeDp != null) Modifier.size(sizeDp) else Modifier,
                    iterations = Int.MAX_VALUE,
                )
            }
        }
    }
}

/**
 * The loading spinner.
 *
 * @param modifier The optional modifier to apply to the rendered loading spinner.
 * @param showLoading debounces the loading state to prevent flashes.
 */
@Composable
fun LoadingSpinner(
    modifier: Modifier = Modifier,
    showLoading: Boolean = false,
) {
    // The spec comes from the Lottie specs local (getSpecsState), so the surrounding provider decides which
    // animation plays.
    Loading(
        spec = getSpecsState().current.defaultSpec,
        modifier = modifier,
        showLoading = showLoading,
    )
}

/**
 * The loading worm.
 *
 * @param modifier The optional modifier to apply to the rendered loading worm.
 * @param showLoading debounces the loading state to prevent flashes.
 */
@Composable
fun LoadingWorm(
    modifier: Modifier = Modifier,
    showLoading: Boolean = false,
) {
    Loading(
        spec = getSpecsState().current.expandedSpec,
        modifier = modifier,
        showLoading = showLoading,
    )
}
