package com.dortano.ui.core.compose.elements

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.semantics.clearAndSetSemantics
import com.dortano.ui.core.compose.isLandscape
import com.dortano.ui.core.compose.featureflags.isEnabled
import coil.compose.AsyncImage as CoilAsyncImage
import app.features.FeatureFlag2
import app.ui.size.Percent
import app.features.FeatureFlags
import kotlinx.coroutines.delay
import responsive.responsiveValue

/**
 * Opacity drops linearly between the listed points: halved each second, then cut to zero at 3000
 * ms.
 */
private fun fadeOutKeyframes(keyframes: KeyframesSpec.KeyframesSpecConfig<Float>) {
    keyframes.run {
        durationMillis = 3000 // Total duration for 3 seconds
        1f at 0 // Fully opaque at the start
        0.5f at 1000 // 50% opaque after 1 second
        0.25f at 2000 // 25% opaque after 2 seconds
        0f at 3000 // Fully transparent at the end
    }
}

@Composable
private fun selectBackgroundCarouselImageSize(image: BackgroundImage): String =
    when {
        // The compact check comes first, so a compact window gets compactUrl even in landscape.
        responsiveValue(compact = true, medium = false) -> image.portrait

        isLandscape -> image.landscape
        else -> image.portrait
    }

@Composable
fun AssetImage(
    url: String,
    contentScale: ContentScale = ContentScale.Crop,
) {
    // Recreates the image when the screen orientation changes
    key(LocalConfiguration.current.orientation) {
        // Both branches use the same modifiers and scale, so the flag only switches which image
        // loader is used.
        if (FeatureFlags.isEnabled(FeatureFlag2.Coil).value) {
            CoilAsyncImage(
                model = url,
                contentDescription = null,
                modifier =
                    Modifier
                        .clearAndSetSemantics {
                        }
                        .fillMaxWidth(),
                contentScale = contentScale,
            )
        } else {
            // Image semantics are cleared because these are decorative backgrounds with no
            // description.
            com.dortano.ui.image.compose.AsyncImage(
                model = url,
                contentDescription = null,
                modifier =
                    Modifier
                        .clearAndSetSemantics {
                        }
                        .fillMaxWidth(),
                contentScale = contentScale,
                width = Percent(100),
            )
        }
    }
}

@Composable
fun BackgroundImagesCarousel(
    backgroundImages: List<BackgroundImage>,
    color: Color = Color.Unspecified,
) {
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(color)
                .testTag("background-images-carousel"),
        contentAlignment = Alignment.TopStart,
    ) {
        // A single image is drawn directly, with no timer or transition; an empty list draws only
        // the background box.
        when {
            backgroundImages.size == 1 -> {
                backgroundImages.first().let { AssetImage(selectBackgroundCarouselImageSize(it)) }
            }

            backgroundImages.isNotEmpty() -> {
                ImagesCarousel(backgroundImages)
            }

            else -> Unit
        }
    }
}

@Composable
private fun ImagesCarousel(list: List<BackgroundImage>) {
    var pointerShow: Int by remember { mutableIntStateOf(0) }
    // Restarts when the list size changes: the first switch comes 2000 ms after entry, then
    // one every 7000 ms, wrapping back to index 0 after the last image.
    LaunchedEffect(list.size) {
        delay(2000)
        while (true) {
            pointerShow += 1
            // Keeps the index inside the list; with three images the sequence is 1, 2, 0, 1. The
            // effect is keyed on the list size, so a smaller list passed later is picked up here.
            pointerShow %= list.size
            delay(7000)
        }
    }
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        AnimatedContent(
            targetState = pointerShow,
            transitionSpec = { imagesCarouselTransform(this) },
            label = "ImagesCarousel",
        ) { targetPage ->
            carouselContent(list, this, targetPage)
        }
    }
}

/**
 * The incoming image stays transparent for 2000 ms while the outgoing one fades from 1 to 0.5, so
 * the two overlap only in the last part of the fade.
 */
private fun imagesCarouselTransform(scope: AnimatedContentTransitionScope<Int>) =
    fadeIn(animationSpec = fadeInSpec()) togetherWith
        fadeOut(animationSpec = fadeOutSpec())

@Composable
private fun carouselContent(
    list: List<BackgroundImage>,
    scope: AnimatedContentScope,
    targetPage: Int,
) {
    // targetPage comes from pointerShow; the modulo keeps it below the current list.size.
    list[targetPage % list.size].let { AssetImage(selectBackgroundCarouselImageSize(it)) }
}

private fun fadeInSpec(): KeyframesSpec<Float> =
    keyframes {
        fadeInKeyframes(this)
    }

/**
 * A 5000 ms fade-in against a 3000 ms fade-out; both end before the next 7000 ms switch.
 */
private fun fadeInKeyframes(keyframes: KeyframesSpec.KeyframesSpecConfig<Float>) {
    keyframes.run {
        durationMillis = 5000 // Total duration for 5 seconds
        0f at 0 // Fully transparent at the start
        0f at 2000 // Still transparent after 2 seconds
        0.25f at 3000 // 25% visible
        0.5f at 4000 // 50% visible
        1f at 5000 // Fully visible
    }
}

private fun fadeOutSpec(): KeyframesSpec<Float> =
    keyframes {
        fadeOutKeyframes(this)
    }
