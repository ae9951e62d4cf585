/*
 * Animates a composable's position whenever its parent layout moves it. The onPlaced callback
 * records the layout's position in root coordinates as the target. The offset block creates the
 * animatable the first time it runs, starting at that target, and starts an animation whenever the
 * target has changed. It then shifts the content by the animated value minus the target. All of
 * this state is remembered across recompositions.
 */
package com.dortano.ui.core.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.round
import kotlinx.coroutines.launch

/**
 * Use [animatePlacement] to animate the top-left position of a composable when it is changed by
 * the parent layout.
 */
fun Modifier.animatePlacement(
    animationSpec: FiniteAnimationSpec<IntOffset> =
        spring(
            dampingRatio = Spring.DampingRatioNoBouncy,
            stiffness = Spring.StiffnessMediumLow,
        ),
): Modifier = composed {
    val scope = rememberCoroutineScope()
    val targetOffset = remember { mutableStateOf(IntOffset.Zero) }
    val animatable = remember {
        mutableStateOf<Animatable<IntOffset, AnimationVector2D>?>(
            null
        )
    }
    this
        .onPlaced { coords -> targetOffset.value = coords.positionInRoot().round() }
        .offset {
            val anim = animatable.value ?: Animatable(targetOffset.value, IntOffset.VectorConverter).also {
                animatable.value = it
            }

            // Comparing with targetValue keeps each placement pass from relaunching an animation
            // toward a target that is already being animated to.
            if (anim.targetValue != targetOffset.value) {
                scope.launch {
                    anim.animateTo(targetOffset.value, animationSpec)
                }
            }

            // For example, an animated value of (0,100) with a target of (0,300) gives an offset
            // of (0,-200), so the content is drawn at y=100.
            animatable.value?.let { it.value - targetOffset.value } ?: IntOffset.Zero
        }
}
