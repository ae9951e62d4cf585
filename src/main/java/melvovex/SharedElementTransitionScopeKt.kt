/*
 * Hands an AnimatedVisibilityScopeHolder down the tree. ProvideAnimatedTransitionScope builds one
 * only when LocalSharedTransitionAvailability is Available and publishes it, or null, through
 * LocalSharedElementTransitionScope. SharedElementTransitionScope reads it back into content,
 * except in inspection mode, where a private fake builds its own scopes.
 */
@file:OptIn(androidx.compose.animation.ExperimentalSharedTransitionApi::class)

package melvovex

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalInspectionMode

/**
 * This [CompositionLocal] exposes the [AnimatedVisibilityScopeHolder] from which you can get the [AnimatedVisibilityScope]
 */
public val LocalSharedElementTransitionScope: ProvidableCompositionLocal<AnimatedVisibilityScopeHolder?> =
    compositionLocalOf {
        // Throws when read with no ProvideAnimatedTransitionScope above; a provider may still
        // supply null.
        error("LocalSharedElementTransitionScope is not set. Do not forget to use ProvideAnimatedTransitionScope")
    }

@Composable
private fun FakeSharedElementTransitionScope(content: @Composable AnimatedVisibilityScopeHolder.() -> Unit){
    return SharedTransitionScope {
        // visible is fixed at true, so this visibility scope stays shown; the holder below is
        // rebuilt on each composition of this lambda, not remembered.
        AnimatedVisibility(visible = true) {
            SharedElementTransitionScopeImpl(
                sharedTransitionScope = this@SharedTransitionScope
            ).apply {
                this.animatedVisibilityScope = this@AnimatedVisibility
            }.apply {
                content()
            }
        }

    }
}

@Composable
public fun ProvideAnimatedTransitionScope(animatedVisibilityScope: AnimatedVisibilityScope, content: @Composable() (AnimatedVisibilityScopeHolder?.() -> Unit)){
    if(LocalSharedTransitionAvailability.current == TransitionScopeAvailability.Available){
        val sharedTransitionScope = LocalSharedTransitionScope.current
        // Keyed on the scope, so the same holder survives recomposition and a new one is made only
        // when the enclosing layout's scope changes.
        val sharedElementTransitionScopeImpl = remember(sharedTransitionScope) {
            SharedElementTransitionScopeImpl(sharedTransitionScope)
        }
        // Assigned during composition and not state-backed, so the holder tracks the scope from
        // the latest composition.
        sharedElementTransitionScopeImpl.animatedVisibilityScope = animatedVisibilityScope
        CompositionLocalProvider(LocalSharedElementTransitionScope provides sharedElementTransitionScopeImpl) {
            content(sharedElementTransitionScopeImpl)
        }
    }else{
        // Without an enclosing layout, content receives null and null is provided to
        // LocalSharedElementTransitionScope.
        CompositionLocalProvider(LocalSharedElementTransitionScope provides null) {
            content(null)
        }
    }
}

@Composable
public fun SharedElementTransitionScope(content: @Composable (AnimatedVisibilityScopeHolder?.() -> Unit)) {
    // In inspection mode the fake supplies its own scopes, so the local, which may be unset there,
    // is not read.
    if (LocalInspectionMode.current) {
        FakeSharedElementTransitionScope(content)
    } else {
        content(LocalSharedElementTransitionScope.current)
    }
}
