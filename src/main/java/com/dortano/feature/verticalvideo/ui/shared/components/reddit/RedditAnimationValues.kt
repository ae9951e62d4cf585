package com.dortano.feature.verticalvideo.ui.shared.components.reddit

import androidx.compose.animation.core.b_2

/**
 * The eight animated values are supplied by the caller, while the two translation fields stay
 * mutable and start at 0f.
 */
class RedditAnimationValues(
    val squareScale: b_2<Float, *>,
    val squareAlpha: b_2<Float, *>,
    val squareTranslationX: b_2<Float, *>,
    val backgroundAlpha: b_2<Float, *>,
    val textsAlpha: b_2<Float, *>,
    val rippleProgress: b_2<Float, *>,
    val buttonExpandProgress: b_2<Float, *>,
    val cornerRadiusProgress: b_2<Float, *>,
    var targetTranslationX: Float = 0f,
    var initialSquareTranslationX: Float = 0f
)
