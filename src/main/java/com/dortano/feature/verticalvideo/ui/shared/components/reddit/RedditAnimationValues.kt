/*
 * Holds the Compose Animatable float values for the square, background, texts, ripple, button
 * expansion and corner radius.
 */
package com.dortano.feature.verticalvideo.ui.shared.components.reddit

import androidx.compose.animation.core.Animatable

/**
 * The two trailing vars are plain floats rather than animated values, and they start at 0f.
 */
class RedditAnimationValues(
    val squareScale: Animatable<Float, *>,
    val squareAlpha: Animatable<Float, *>,
    val squareTranslationX: Animatable<Float, *>,
    val backgroundAlpha: Animatable<Float, *>,
    val textsAlpha: Animatable<Float, *>,
    val rippleProgress: Animatable<Float, *>,
    val buttonExpandProgress: Animatable<Float, *>,
    val cornerRadiusProgress: Animatable<Float, *>,
    var targetTranslationX: Float = 0f,
    var initialSquareTranslationX: Float = 0f
)
