/*
 * Shows the full-screen onboarding loading screen: a background image that fades in once loaded
 * and is then darkened, a header that slides in, and an asset title pinned to the bottom. A single
 * effect started at first composition shows the header, waits the state's loading time and then
 * sends TimerEnd through the callback. A failed image load instead sends the failing model. A
 * feature flag picks one of two image loaders; both share the same fade, tint and load callbacks.
 */
package com.dortano.feature.useronboarding.compose.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.coil.AsyncImage as CoilImage
import com.dortano.ui.labels.R
import com.dortano.feature.useronboarding.compose.LoadingImages
import com.dortano.feature.useronboarding.compose.LoadingScreenUiState
import com.dortano.feature.useronboarding.compose.ScreenEvent
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.core.compose.isBigTablet
import com.dortano.ui.design.Theme
import com.dortano.ui.image.compose.AsyncImage
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.delay
import responsive.responsiveValue

@Composable
internal fun UserOnboardingLoadingScreen(
    state: LoadingScreenUiState,
    loadingImages: LoadingImages,
    onEvent: (ScreenEvent) -> Unit,
) {
    val isInspectionMode = LocalInspectionMode.current
    // In inspection mode both flags start true, so previews show the finished layout without
    // relying on effects or image loading.
    var displayText by remember { mutableStateOf(isInspectionMode) }
    var imageVisible by remember { mutableStateOf(isInspectionMode) }
    // The long-running timer reads the latest callback through this, so a new onEvent lambda does
    // not restart the timer.
    val latestOnEvent by rememberUpdatedState(onEvent)
    // Keyed on Unit, so it runs once per entry into composition and reads the loadingTime of the
    // first state. The 10 ms pause lets the header first compose hidden, so its enter slide plays.
    // For example, a loadingTime of 3000 sends TimerEnd about 3010 ms after the screen appears.
    LaunchedEffect(Unit) {
        delay(10)
        displayText = true
        delay(state.loadingTime)
        latestOnEvent.invoke(ScreenEvent.TimerEnd)
    }

    val isLandscape = isBigTablet
    // The large-tablet check alone picks the landscape image; every other device gets the portrait
    // one.
    val assetImage = if (isLandscape) {
        loadingImages.assetLandscapeImage
    } else {
        loadingImages.assetPortraitImage
    }
    val animatable = remember { Animatable(0f) }
    // The image alpha moves toward 1 or 0 over 500 ms, and a change of imageVisible mid-animation
    // starts over from the current value.
    LaunchedEffect(imageVisible) {
        animatable.animateTo(if (imageVisible) 1f else 0f, animationSpec = tween(durationMillis = 500))
    }
    Box(Modifier
        .fillMaxSize()
        .testTag("user-onboarding-loading-screen")
    ) {
        // When the chosen image changes, the loader composable is rebuilt for the new model.
        // imageVisible is not reset, so the new image is drawn at the current alpha.
        key(assetImage) {
            // The flag is read during composition, so a change in its value recomposes into the
            // other loader.
            if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
                CoilImage(
                    model = assetImage,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .graphicsLayer { alpha = animatable.value },
                    onSuccess = { imageVisible = true },
                    onError = { onEvent(ScreenEvent.ImageLoadFailed(assetImage)) },
                    contentScale = ContentScale.Crop,
                    // Dims the image once it is shown
                    colorFilter = if (imageVisible) {
                        // Darkens the shown image with half-transparent black so the light text on
                        // top stays readable.
                        ColorFilter.tint(Color.Black.copy(alpha = 0.5f), BlendMode.Darken)
                    } else {
                        null
                    },
                )
            } else {
                AsyncImage(
                    model = assetImage,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .graphicsLayer { alpha = animatable.value },
                    contentScale = ContentScale.Crop,
                    colorFilter = if (imageVisible) {
                        ColorFilter.tint(Color.Black.copy(alpha = 0.5f), BlendMode.Darken)
                    } else {
                        null
                    },
                    onSuccess = { _, _ -> imageVisible = true },
                    onFailure = { onEvent(ScreenEvent.ImageLoadFailed(assetImage)) },
                )
            }
        }
        // Box stacks later children on top, so the header and title are drawn over the image.
        RecommendationText(displayText)
        Text(
            state.assetTitle,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .navigationBarsPadding()
                .padding(bottom = assetTitleMarginBottom),
            style = assetTitleStyle,
        )
    }
}

private val assetTitleStyle: TextStyle
    @Composable get() = responsiveValue(
        Theme.typography.titleMedium,
        Theme.typography.titleLarge,
    )

private val assetTitleMarginBottom: Dp
    /**
     * Three breakpoint values are given here, while the style getters give two.
     */
    @Composable get() = responsiveValue(40.dp, 54.dp, 50.dp)

private val loadingHeaderStyle: TextStyle
    @Composable get() = responsiveValue(
        Theme.typography.headlineSmall,
        Theme.typography.headlineMedium,
    )

private val loadingHeaderHorizontalMargin: Dp
    @Composable get() = responsiveValue(16.dp, 48.dp)

@Composable
private fun RecommendationText(displayText: Boolean) {
    // An initial offset equal to the full height makes the header start one full height below its
    // place. It has no exit transition, and displayText never becomes false on this screen.
    AnimatedVisibility(
        visible = displayText,
        enter = slideInVertically(initialOffsetY = { it }),
    ) {
        Text(
            text = stringResource(R.string.user_onboarding_loading_header),
            modifier = Modifier.padding(horizontal = loadingHeaderHorizontalMargin),
            style = loadingHeaderStyle,
        )
    }
}
