/*
 * Renders the onboarding flow in one full-size box: an animated radial gradient backdrop, then
 * either the loading page or the content page, with a loading worm layered on top while isLoading
 * is true. The content and preload helpers choose between mobile and tablet handling from the
 * current responsive breakpoint. System back is intercepted and forwarded as BackClick, so the
 * screen is not left directly. All user actions leave through the single onEvent callback.
 */
package com.dortano.feature.useronboarding.compose

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import breakpoints.ResponsiveBreakpoints
import com.dortano.feature.useronboarding.compose.components.UserOnboardingLoadingScreen
import com.dortano.feature.useronboarding.compose.components.UserOnboardingScreenMobile
import com.dortano.feature.useronboarding.compose.components.UserOnboardingScreenTablet
import com.dortano.ui.core.compose.isLandscape
import com.dortano.ui.core.compose.loading.LoadingWorm
import com.dortano.ui.design.components.GradientOffsets
import com.dortano.ui.design.components.RadialGradientBackground
import com.dortano.ui.image.compose.PreloadImage
import responsive.currentBreakpoint

@Composable
private fun PreloadImages(loadingImages: LoadingImages) {
    // The portrait asset is preloaded on every breakpoint, the landscape asset only off Mobile;
    // fromHeight is inverted between the two, so exactly one of them gets true in either
    // orientation.
    loadingImages.assetPortraitImage?.let {
        PreloadImage(
            model = it,
            fromHeight = isLandscape
        )
    }
    if ((currentBreakpoint() == ResponsiveBreakpoints.Mobile).not()) {
        loadingImages.assetLandscapeImage?.let {
            PreloadImage(
                model = it,
                fromHeight = isLandscape.not()
            )
        }
    }
}

@Composable
private fun UserOnboardingContentScreen(
    state: ContentScreenUiState,
    onEvent: (ScreenEvent) -> Unit
) {
    // Only the Mobile breakpoint gets the mobile layout; every other breakpoint falls through to
    // the tablet layout.
    if (currentBreakpoint() == ResponsiveBreakpoints.Mobile) {
        UserOnboardingScreenMobile(state, onEvent = onEvent)
    } else {
        UserOnboardingScreenTablet(state, onEvent = onEvent)
    }
}

@Composable
internal fun UserOnboardingScreen(
    state: UserOnboardingUiState,
    onEvent: (ScreenEvent) -> Unit
) {
    //Block system back
    BackHandler { onEvent(ScreenEvent.BackClick) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .testTag("user-onboarding-screen"),
        contentAlignment = Alignment.Center,
    ) {
        // The backdrop exists only while tiles are clickable or the loading page shows. parseColor
        // throws for a string it cannot parse, so ambientColor must be a valid color string when
        // non-null.
        if (state.contentPageState.areTilesClickable || state.loadingPageState.shouldDisplay) {
            // Progress is remembered across recompositions and animated once from 0 to 1 over 1200
            // ms; leaving and re-entering this branch resets it and replays the growth. The radius
            // lambda reads the value lazily.
            val animationProgress = remember { Animatable(0f) }
            LaunchedEffect(Unit) {
                animationProgress.animateTo(
                    targetValue = 1f,
                    animationSpec = tween(durationMillis = 1200)
                )
            }
            // A null ambientColor is not parsed; the fallback provider supplies the color instead.
            RadialGradientBackground(
                fromColor = { state.ambientColor?.let { Color(android.graphics.Color.parseColor(it)) } ?: DefaultColorProvider() },
                toColor = DefaultColorProvider,
                modifier = Modifier.fillMaxSize(),
                radius = { animationProgress.value },
                topCenterOffset = GradientOffsets.topCenterOffset,
                centerOffset = GradientOffsets.centerOffset,
            )
        }

        // The loading and content pages are exclusive; loading images are preloaded only while the
        // content page shows, ahead of the loading page.
        if (state.loadingPageState.shouldDisplay) {
            UserOnboardingLoadingScreen(
                state = state.loadingPageState,
                loadingImages = state.loadingImages,
                onEvent = onEvent
            )
        } else {
            PreloadImages(state.loadingImages)
            UserOnboardingContentScreen(state.contentPageState, onEvent)
        }

        // Loading worm - shown over any overlays
        if (state.isLoading) {
            // Runs on every recomposition while isLoading stays true, dropping any focused field.
            LocalFocusManager.current.clearFocus()

            LoadingWorm(
                modifier = Modifier
                    .fillMaxSize()
                    .testTag("loading-worm")
                    .semantics {
                        // Hidden from accessibility services so screen readers skip the worm.
                        invisibleToUser()
                    },
            )
        }
    }
}
