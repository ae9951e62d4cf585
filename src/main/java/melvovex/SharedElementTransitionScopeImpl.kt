/*
 * Wraps a SharedTransitionScope by delegation and adds a mutable AnimatedVisibilityScope slot, so
 * one object answers both shared-element and visibility calls.
 */
@file:OptIn(androidx.compose.animation.ExperimentalSharedTransitionApi::class)

package melvovex

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SharedTransitionScope

public class SharedElementTransitionScopeImpl(
    private val sharedTransitionScope: SharedTransitionScope
) : AnimatedVisibilityScopeHolder, SharedTransitionScope by sharedTransitionScope {

    /**
     * Stays null until set from outside; requireAnimatedVisibilityScope throws while it is null.
     */
    override var animatedVisibilityScope: AnimatedVisibilityScope? = null

    override fun requireAnimatedVisibilityScope(): AnimatedVisibilityScope {
        return super.requireAnimatedVisibilityScope()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SharedElementTransitionScopeImpl) return false

        // Equality and hash use only the wrapped scope, so two holders with different visibility
        // scopes compare equal.
        if (sharedTransitionScope != other.sharedTransitionScope) return false

        return true
    }

    override fun hashCode(): Int {
        return sharedTransitionScope.hashCode()
    }

    override fun toString(): String {
        return "SharedElementTransitionScopeImpl(sharedTransitionScope=$sharedTransitionScope)"
    }

}
