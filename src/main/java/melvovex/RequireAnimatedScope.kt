package melvovex

import androidx.compose.animation.AnimatedVisibilityScope

/**
 * The [AnimatedVisibilityScope] of the holder [SharedElementTransitionScope] hands its content;
 * throws [IllegalStateException] when there is no holder (inspection mode) or it has no scope.
 */
fun AnimatedVisibilityScopeHolder?.requireAnimatedScope(): AnimatedVisibilityScope =
    checkNotNull(this) { "No AnimatedVisibilityScopeHolder found" }.requireAnimatedVisibilityScope()
