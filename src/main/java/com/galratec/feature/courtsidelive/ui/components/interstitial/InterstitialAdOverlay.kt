package com.galratec.feature.courtsidelive.ui.components.interstitial

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import app.coil.AsyncImage
import app.features.FeatureFlag2
import app.features.FeatureFlags
import ads2.StaticAd
import com.galratec.feature.courtsidelive.ui.SwipeDirection
import com.galratec.feature.courtsidelive.ui.accessibility.AccessibilityAnnounceEffect
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.image.compose.AsyncImage as PeacockAsyncImage
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

/**
 * Full-screen interstitial ad overlay for the Velletix Live experience.
 *
 * Renders the ad image through [AsyncImage] when the Coil feature flag is enabled and through
 * [PeacockAsyncImage] otherwise, with a gradient along the bottom edge. Uses
 * [AnimatedVisibility] for a horizontal slide transition.
 *
 * Accessibility:
 * - Labelled via [LabelStringIds.interstitialAdLabel].
 * - Announces [LabelStringIds.interstitialAdAnnouncement] via [AccessibilityAnnounceEffect].
 *
 * @param ad The [StaticAd] to display.
 * @param slideDirection Direction in which the overlay slides in and out.
 * @param onAdStart Called when the overlay content enters the composition (once per ad via [LaunchedEffect]).
 * @param onAdEnd Called when the overlay content leaves the composition.
 * @param onAdError Called when the ad image cannot be rendered.
 * @param modifier Optional [Modifier].
 */
@Composable
internal fun InterstitialAdOverlay(
    ad: StaticAd,
    slideDirection: SwipeDirection,
    onAdStart: () -> Unit,
    onAdEnd: () -> Unit,
    onAdError: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // This requester is attached to the focusable overlay Box below, so a focus request through it
    // lands on the overlay itself.
    val focusRequester = remember { FocusRequester() }

    val adLabel = formattedLabelComposable(id = LabelStringIds.interstitialAdLabel)
    val adAnnouncement = formattedLabelComposable(id = LabelStringIds.interstitialAdAnnouncement)

    AccessibilityAnnounceEffect(
        key = ad.adId,
        announcement = adAnnouncement,
        focusRequester = focusRequester,
        300L,
    )

    // RightToLeft slides in from the right, LeftToRight slides in from the left.
    val slideIn: EnterTransition = when (slideDirection) {
        SwipeDirection.RightToLeft -> slideInHorizontally(tween(300)) { it }
        SwipeDirection.LeftToRight -> slideInHorizontally(tween(300)) { -it }
    }
    // The exit keeps the direction of travel: RightToLeft leaves toward the left (offset of minus
    // the full width), LeftToRight toward the right.
    val slideOut: ExitTransition = when (slideDirection) {
        SwipeDirection.RightToLeft -> slideOutHorizontally(tween(300)) { -it }
        SwipeDirection.LeftToRight -> slideOutHorizontally(tween(300)) { it }
    }

    // Starts hidden and targets visible, so the enter slide runs when the overlay first appears.
    val visibleState = remember { MutableTransitionState(false).apply { targetState = true } }

    AnimatedVisibility(
        visibleState = visibleState,
        enter = slideIn,
        exit = slideOut,
        modifier = modifier,
    ) {
        // Keyed on ad, so onAdEnd fires for the old ad when a different ad replaces it, as well as
        // when this content leaves composition.
        DisposableEffect(ad) {
            onDispose {
                onAdEnd()
            }
        }

        // Keyed on ad, so recomposition does not repeat onAdStart; only a new ad runs it again.
        LaunchedEffect(ad) {
            onAdStart()
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .focusRequester(focusRequester)
                .focusable()
                .semantics {
                    // This labels the overlay as a whole; the image carries its own altText.
                    contentDescription = adLabel
                },
            contentAlignment = Alignment.TopCenter,
        ) {
            // Both branches get the same model, alt text, crop and error callback, so the flag
            // changes only which image loader is used.
            if (FeatureFlags.isEnabled(FeatureFlag2.Coil).value) {
                AsyncImage(
                    model = ad.image,
                    contentDescription = ad.altText,
                    modifier = Modifier.fillMaxSize(),
                    onError = { onAdError() },
                    contentScale = ContentScale.Crop,
                )
            } else {
                PeacockAsyncImage(
                    model = ad.image,
                    contentDescription = ad.altText,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                    onFailure = { onAdError() },
                )
            }

            // Drawn after the image, so it sits on top: transparent scrim at the top of the 128 dp
            // band, fading to the full scrim color at the bottom edge.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .height(128.dp)
                    .fillMaxWidth()
                    .background(
                        brush = Brush.verticalGradient(
                            0f to Theme.colorScheme.elevation.scrimColor.copy(alpha = 0f),
                            1f to Theme.colorScheme.elevation.scrimColor,
                        ),
                    ),
            )
        }
    }
}
