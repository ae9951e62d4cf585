@file:OptIn(androidx.compose.animation.ExperimentalSharedTransitionApi::class)

package melvovex

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SharedTransitionScope

/**
 * Adds an optional AnimatedVisibilityScope to a SharedTransitionScope, so one receiver gives
 * access to both.
 */
public interface AnimatedVisibilityScopeHolder : SharedTransitionScope {
    /**
     * The [AnimatedVisibilityScope] in which the content will enter and exit, or null if none is set.
     */
    public val animatedVisibilityScope: AnimatedVisibilityScope?

    /**
     * Returns the [AnimatedVisibilityScope] or throw an [IllegalStateException] if it is not
     * available.
     */
    public fun requireAnimatedVisibilityScope(): AnimatedVisibilityScope = animatedVisibilityScope
        ?: throw IllegalStateException("No AnimatedVisibilityScope found")
}
