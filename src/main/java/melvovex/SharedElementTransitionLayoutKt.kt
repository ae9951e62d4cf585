/*
 * Hosts shared element transitions: SharedElementTransitionLayout opens a SharedTransitionScope,
 * applies its modifier to a Box, and provides that scope plus an Available flag to everything
 * inside.
 */
@file:OptIn(androidx.compose.animation.ExperimentalSharedTransitionApi::class)

package melvovex

import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

val LocalSharedTransitionScope: ProvidableCompositionLocal<SharedTransitionScope> =
    compositionLocalOf {
        // Reading this without an enclosing SharedElementTransitionLayout fails at once instead of
        // returning a default.
        error("No SharedElementTransitionScope provided. Please wrap your code in a SharedElementTransitionLayout")
    }

@Composable
public fun SharedElementTransitionLayout(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    SharedTransitionScope {
        // The modifier passed in by SharedTransitionScope is chained after the caller's modifier
        // so the scope attaches to this Box.
        Box(
            modifier = modifier then it,
            contentAlignment = Alignment.TopStart
        ) {
            CompositionLocalProvider(
                LocalSharedTransitionScope provides this@SharedTransitionScope,
                LocalSharedTransitionAvailability provides TransitionScopeAvailability.Available
            ) {
                content()
            }
        }
    }
}
